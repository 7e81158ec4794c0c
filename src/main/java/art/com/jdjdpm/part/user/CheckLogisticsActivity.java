/*
 * Shows shipment details for the order whose id comes in the "id" extra. Logistics are requested
 * only when the extra is present. On result 1, onCheckLogistics fills the header fields and a list
 * of tracking steps; any other result leaves the screen empty.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.OrderProcessAdapter;
import art.com.jdjdpm.part.user.model.CheckLogisticsModel;
import art.com.jdjdpm.part.user.model.OrderExpressRes;
import art.com.jdjdpm.part.user.view.CheckLogisticsCallback;

/**
 * 查看物流
 */

public class CheckLogisticsActivity extends BaseActivity implements CheckLogisticsCallback {

    private TextView payTimeView;
    private TextView companyView;
    private TextView expressNumView;
    private RecyclerView listView;

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("物流详情");

        UserDataPresenter presenter = new UserDataPresenter(this);
        // getLongExtra gives -1 when the extra is missing, so no request is made and the views
        // stay blank.
        Long id = getIntent().getLongExtra("id",-1);

        if (id != -1) {
            presenter.setLogisticsListener(this);
            presenter.getLogistics(id);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {
        payTimeView = (TextView) findViewById(R.id.tv_date);
        companyView = (TextView) findViewById(R.id.tv_company);
        expressNumView = (TextView) findViewById(R.id.tv_company_num);
        listView = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_logistics;
    }

    private void showExpressInfo(OrderExpressRes data) {
        OrderExpressRes.OrderExpressInformation express = data.getInformation();

        payTimeView.setText("下单时间：" + express.payTime);
        companyView.setText("物流公司：" + express.expressCompany);
        expressNumView.setText("快递单号：" + express.expressNumber);

        listView.setLayoutManager(new LinearLayoutManager(this));
        // The tracking entries in express.data become the list rows.
        listView.setAdapter(new OrderProcessAdapter(this, express.data));
    }

    @Override
    public void onCheckLogistics(CheckLogisticsModel res) {
        // Any result other than 1 is ignored, with no message.
        if (res.result == 1) {
            showExpressInfo(res.data);
        }
    }
}
