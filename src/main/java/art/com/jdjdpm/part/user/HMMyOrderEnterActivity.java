/*
 * Order hub screen: four entry cells each open HMOrderListActivity with a type from 0 to 3. Two
 * badges show whether any orders await delivery or collection. On creation the presenter fetches
 * the order counts, and onMyOrderCount toggles the badges. A child result code of 3 closes this
 * screen too, while result code 2 triggers a recount.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.model.MyOrderCountModel;
import art.com.jdjdpm.part.user.view.MyOrderCountCallback;

import com.google.gson.JsonElement;
import com.ken.androidkit.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HMMyOrderEnterActivity extends BaseActivity implements View.OnClickListener, MyOrderCountCallback {

    /**
     * Indicator views shown only when the matching order count is positive.
     */
    private View pendingDeliveryBadge, uncollectedBadge;
    private UserDataPresenter presenter;

    /**
     * Request code 1 lets onActivityResult recognise results from the order list.
     */
    private void openOrderList(int orderType) {
        Intent intent = new Intent(this, HMOrderListActivity.class);
        intent.putExtra("type", orderType);
        startActivityForResult(intent, 1);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的订单");
        setRightButtonIsVisible(true);
        setRightButtonRes(R.mipmap.icon_home);
        setBtRightClickListener(this);
        ImageView btRight = getBtRight();
        ViewGroup.LayoutParams params = btRight.getLayoutParams();
        params.height = ViewUtil.dip2px(this, 20);
        btRight.setLayoutParams(params);

        presenter = new UserDataPresenter(this);
        presenter.setOrderCountListener(this);
        presenter.getMyOrderCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myorder_enter;
    }

    @Override
    public void initEvent() {
        findViewById(R.id.v1).setOnClickListener(this);
        findViewById(R.id.v2).setOnClickListener(this);
        findViewById(R.id.v3).setOnClickListener(this);
        findViewById(R.id.v4).setOnClickListener(this);

        AppHelper.recordEvent("MyOrder");
    }

    @Override
    public void initView() {
        pendingDeliveryBadge = findViewById(R.id.p1);
        uncollectedBadge = findViewById(R.id.p2);
    }

    @Override
    public void onMyOrderCount(MyOrderCountModel model) {
        if (model.result == 1) {
            JsonElement data = model.data;
            try {
                JSONObject object = new JSONObject(data.toString());
                int pendingDelivery = object.optInt("pendingDelivery");
                int uncollectedGoods = object.optInt("uncollectedGoods");

                pendingDeliveryBadge.setVisibility(pendingDelivery > 0 ? View.VISIBLE : View.INVISIBLE);
                uncollectedBadge.setVisibility(uncollectedGoods > 0 ? View.VISIBLE : View.INVISIBLE);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 3) {
            finish();
        }else if (resultCode == 2) {
            presenter.getMyOrderCount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v1:
                openOrderList(0);
                break;
            case R.id.v2:
                openOrderList(1);
                break;
            case R.id.v3:
                openOrderList(2);
                break;
            case R.id.v4:
                openOrderList(3);
                break;
            // The title bar's right button, registered in initData, opens the main screen at tab
            // 0.
            case R.id.right:
                AppHelper.openMainTab(this, 0);
                break;
        }
    }
}
