/*
 * Shows the user's vouchers as a paged list filtered by a status radio group. Checking the first
 * button in initEvent fires the status listener, which resets paging and loads page 1. The first
 * reply creates the adapter around the returned list, and later replies append to that same list.
 * Load-more bumps pageNo and asks for the next page, and the refresh layout is told whether more
 * pages remain.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.CouponAdapter;
import art.com.jdjdpm.part.user.model.CouponBean;
import art.com.jdjdpm.part.user.model.CouponListModel;
import art.com.jdjdpm.part.user.view.CouponListCallback;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class HMMyCouponListActivity extends BaseActivity implements CouponListCallback {

    private UserDataPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RadioGroup statusGroup;
    /**
     * Status code sent to the server, set from the radio buttons: 0, 1 or 4.
     */
    private int status = 0;
    private ArrayList<CouponBean> coupons;
    private CouponAdapter adapter;
    /**
     * 1-based page number of the next page to request.
     */
    private int pageNo = 1;

    /**
     * Clears the existing list in place so the adapter keeps the same backing list, resets the
     * no-more-data flag, then loads page 1.
     */
    private void reloadList() {
        if (coupons != null) {
            coupons.clear();
            adapter.notifyDataSetChanged();
        }
        pageNo = 1;
        refreshLayout.resetNoMoreData();
        loadPage();
    }

    @Override
    public void onCouponList(CouponListModel model) {
        if (model.result == 1) {
            if (adapter == null) {
                coupons = model.list;
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                adapter = new CouponAdapter(this, coupons);
                recyclerView.setAdapter(adapter);
            }else {
                coupons.addAll(model.list);
                adapter.notifyDataSetChanged();
            }
            if (model.currPage < model.totalPage) {
                refreshLayout.finishLoadMore();
            }else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    public void loadPage() {
        presenter.getCouponList(status, pageNo);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的代金券");
        presenter = new UserDataPresenter(this);
        presenter.setCouponListListener(this);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is bumped before the request, so loadPage asks for the next
                // page.
                pageNo ++;
                loadPage();
            }
        });

        statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        status = 0;
                        break;
                    case R.id.rb2:
                        status = 1;
                        break;
                    case R.id.rb3:
                        status = 4;
                        break;
                }
                reloadList();
            }
        });
        ((RadioButton) findViewById(R.id.rb1)).setChecked(true);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        statusGroup = (RadioGroup) findViewById(R.id.rg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon_list;
    }
}
