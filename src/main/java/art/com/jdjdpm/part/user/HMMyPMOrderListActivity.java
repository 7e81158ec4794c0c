/*
 * Shows the user's auction orders as a paged, pull-to-refresh list, either the buy list (orderType
 * 1) or the sell list (any other orderType), filtered by a status tab. Choosing a tab maps it to a
 * status code for the current order type and calls reloadList, which resets paging and asks the
 * presenter for page 1. onMyPMOrderList appends each non-empty page through showOrders and updates
 * the refresh layout's load-more state. Reselling runs as a chain: the adapter calls
 * onResell(order), the presenter answers onPreResell, a commission dialog calls confirmPay, and
 * the presenter answers onResell(model), which removes the order. Results from a screen started
 * with request code 2 remove a row or update its status in the shared orders list.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.part.user.adapter.PMOrderAdapter;
import art.com.jdjdpm.part.user.model.MyPMOrderListModel;
import art.com.jdjdpm.part.user.model.PMOrder;
import art.com.jdjdpm.part.user.model.PreResellBean;
import art.com.jdjdpm.part.user.model.PreResellModel;
import art.com.jdjdpm.part.user.model.ResellModel;
import art.com.jdjdpm.part.user.view.MyPMOrderListCallback;
import art.com.jdjdpm.part.user.view.PreResellCallback;
import art.com.jdjdpm.part.user.view.ResellCallback;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class HMMyPMOrderListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
        , MyPMOrderListCallback, PMOrderAdapter.OnResellListener, PreResellCallback, ResellCallback {

    private RadioGroup radioGroup;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;

    private UserDataPresenter presenter;

    /**
     * Status code sent with each page request; -1 means no filter (first tab), other values are
     * set per tab and order type in onCheckedChanged.
     */
    private Integer statusFilter = -1;

    /**
     * 1 selects the buy list; setupTitle replaces it with the "orderType" extra, or 1 when the
     * extra is missing.
     */
    private Integer orderType = 1;
    /**
     * After the first non-empty page this is the same list object the adapter displays, so
     * in-place edits here show up after notifyDataSetChanged.
     */
    private List<PMOrder> orders;
    private PMOrderAdapter adapter;
    /**
     * Last page number requested; 0 means nothing requested yet, because requestPage increments
     * before sending.
     */
    private int page = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_pm_order_list;
    }

    /**
     * A null or empty list hides the RecyclerView as INVISIBLE, so it keeps its layout space, and
     * shows the no-data text instead.
     */
    private void updateEmptyView() {
        if (orders == null || (orders != null && orders.size() == 0)) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setupTitle() {
        // A missing extra reads as -1 and falls back to the buy list.
        orderType = getIntent().getIntExtra("orderType", -1);
        if (orderType == -1) {
            orderType = 1;
        }
        // Sell lists relabel tabs rb2 to rb5 with seller states; onCheckedChanged maps those tabs
        // to different status codes.
        if (orderType != 1) {
            TextView btn2 = ((TextView) findViewById(R.id.rb2));
            btn2.setText("待被买/已转拍");
            TextView btn3 = ((TextView) findViewById(R.id.rb3));
            btn3.setText("已锁单");
            TextView btn4 = ((TextView) findViewById(R.id.rb4));
            btn4.setText("待确认收款");
            TextView btn5 = ((TextView) findViewById(R.id.rb5));
            btn5.setText("已完成");
            setTitle("我的卖单");
        } else {
            setTitle("我的买单");
        }
    }

    /**
     * Clears the shared list in place so the adapter stays bound to it, re-enables load-more, and
     * restarts paging so requestPage sends page 1. Before any page has been shown, orders is null
     * and only the paging is reset.
     */
    private void reloadList() {
        if (orders != null) {
            orders.clear();
            adapter.notifyDataSetChanged();
        }
        refreshLayout.resetNoMoreData();
        page = 0;
        requestPage();
    }

    /**
     * Removes the first order whose serial number matches, then refreshes the list and the empty
     * view. The loop stops right after the removal, so the for-each iterator is not used again on
     * the changed list.
     */
    private void removeOrder(String serialNum) {
        for (PMOrder order : orders) {
            if (TextUtils.equals(order.getSerialNum(), serialNum)) {
                orders.remove(order);
                adapter.notifyDataSetChanged();
                updateEmptyView();
                break;
            }
        }
    }

    /**
     * Confirming the commission dialog submits the resell request. The outcome arrives in
     * onResell.
     */
    private void confirmPay(String serialNum) {
        presenter.resell(serialNum);
    }

    /**
     * Example: after reloadList sets page to 0, this asks for page 1, and each later load-more
     * asks for 2, 3 and so on.
     */
    private void requestPage() {
        page++;
        presenter.getMyPMOrderList(orderType, statusFilter, page);
    }

    /**
     * The parameter shadows the field. The first page with items becomes the adapter's backing
     * list, and later pages are appended to it. onMyPMOrderList never passes an empty page, so the
     * adapter appears only once there is data.
     */
    private void showOrders(List<PMOrder> orders) {
        if (adapter == null) {
            this.orders = orders;
            adapter = new PMOrderAdapter(this, orders, orderType);
            adapter.setResellListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            this.orders.addAll(orders);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the status of the matching order in place and redraws, so the row stays where it is.
     */
    private void updateOrderStatus(String serialNum, int status) {
        for (PMOrder order : orders) {
            if (TextUtils.equals(order.getSerialNum(), serialNum)) {
                order.setStatus(status);
                adapter.notifyDataSetChanged();
                updateEmptyView();
                break;
            }
        }
    }

    @Override
    public void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setRightButtonIsVisible(true);
        setRightButtonRes(R.mipmap.icon_home);
        ImageView right = getBtRight();
        // Sets the home button in the title bar to a height of 20dp.
        ViewGroup.LayoutParams lp = right.getLayoutParams();
        lp.height = ViewUtil.dip2px(this, 20.0F);
        right.setLayoutParams(lp);
        right.setOnClickListener(this);
        // Registers this activity for the three presenter callbacks before any request can be made
        // from initEvent.
        presenter = new UserDataPresenter(this);
        presenter.setPmOrderListListener(this);
        presenter.setPreResellListener(this);
        presenter.setResellListener(this);
        emptyView = (TextView) findViewById(R.id.tv_nodata);
        setupTitle();
    }

    @Override
    public void initEvent() {
        setBtRightClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // Pull-down restarts from page 1, and pull-up fetches the next page with the current
        // filter.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestPage();
            }
        });

        // "type" values 0 to 4 select tabs rb1 to rb5, and a missing extra selects the first tab.
        int type = getIntent().getIntExtra("type", 0);
        int resId = -1;
        switch (type) {
            case 0:
                resId = R.id.rb1;
                break;
            case 1:
                resId = R.id.rb2;
                break;
            case 2:
                resId = R.id.rb3;
                break;
            case 3:
                resId = R.id.rb4;
                break;
            case 4:
                resId = R.id.rb5;
                break;
        }
        RadioButton button = (RadioButton) findViewById(resId);
        // The change listener is already registered, so a change in the checked state runs
        // onCheckedChanged, which sets the filter and loads the first page.
        button.setChecked(true);

        AppHelper.recordEvent("OrderList");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 carries an order's serial number back. Result code 1 means the order was
        // deleted; otherwise a "status" extra other than -1 reports a new status.
        if (requestCode == 2 && data != null) {
            String serialNum = data.getStringExtra("serialNum");
            if (resultCode == 1) {
                // 删除
                removeOrder(serialNum);
            } else {
                int status = data.getIntExtra("status", -1);
                
                if (status != -1) {
                    // 状态更改
                    if (statusFilter == -1) {
                        updateOrderStatus(serialNum, status);
                    } else {
                        removeOrder(serialNum);
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab-to-status mapping. Buy list: rb2 0, rb3 1, rb4 2, rb5 3. Sell list: rb2 4, rb3 0,
        // rb4 1, rb5 2. For example, rb3 on a sell list sends 0.
        switch (checkedId) {
            case R.id.rb1:
                statusFilter = -1;
                break;
            case R.id.rb2:
                if (orderType != 1) {
                    statusFilter = 4;
                } else {
                    statusFilter = 0;
                }
                break;
            case R.id.rb3:
                if (orderType == 1) {
                    statusFilter = 1;
                } else {
                    statusFilter = 0;
                }
                break;
            case R.id.rb4:
                if (orderType != 1) {
                    statusFilter = 1;
                } else {
                    statusFilter = 2;
                }
                break;
            case R.id.rb5:
                if (orderType == 1) {
                    statusFilter = 3;
                } else {
                    statusFilter = 2;
                }
                break;
        }
        // Every tab change discards the loaded pages and starts again from page 1.
        reloadList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                AppHelper.openMainTab(this, 0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapter exists only once a page had items, and its countdown timers are stopped when
        // the screen goes away.
        if (adapter != null) {
            adapter.cancelCountDownTimers();
        }
    }

    @Override
    public void onMyPMOrderList(MyPMOrderListModel model) {
        // Only successful responses are handled. Example: currPage 2 of 3 finishes the load
        // normally, while currPage 3 of 3 marks no more data so pull-up stops requesting.
        if (model.result == 1) {
            if (model.currPage < model.totalPage) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (model.list != null && model.list.size() > 0) {
                showOrders(model.list);
            }
            // Runs even for an empty page, so a filter with no orders shows the no-data text.
            updateEmptyView();
        }
    }

    /**
     * Only fetches the commission figures for this order; onPreResell receives the same serial
     * number and shows the dialog.
     */
    @Override
    public void onResell(PMOrder order) {
        // 弹出转拍提示框
        final String serialNum = order.getSerialNum();
        presenter.getPreResell(serialNum);
    }

    @Override
    public void onPreResell(PreResellModel model, final String serialNum) {
        PreResellBean data = model.data;
        if (model.result == 1) {
            // The message shows the commission rate, buy price, resell price and the commission
            // fee, and asks for a balance above that fee.
            String message = "根据《拍卖规则》，您在转拍前需支付买入价的 " + data.getCommissionTrans() + "% 作为拍卖佣金 ，支付前请确认如下信息：";
            message = message + "\n" + "您的购买单价为：" + data.getBuyPrice() + "元";
            message = message + "\n" + "您的转拍单价为：" + data.getSellPrice() + "元";
            message = message + "\n" + "\n" + "您实付的拍卖佣金为" + data.getHandFee() + "元";
            message = message + "(提示：请在支付前确保您的余额账户大于" + data.getHandFee() + "元，方可转拍成功)";

            // The confirm button dismisses the dialog and submits the resell. Cancel has no extra
            // handler.
            ConfirmDialog dialog = AppHelper.buildDialog(this, message, "确认支付", "取消", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    confirmPay(serialNum);
                }
            }, null);
            dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
            dialog.resetColors();
            dialog.setScrollHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    @Override
    public void onResell(ResellModel model, String serialNum) {
        // On success the server's message is shown and the resold order leaves the list.
        if (model.result == 1) {
            synchronized (this) {
                ActivityUtil.toast(this, model.message);
                removeOrder(serialNum);
            }
        }
    }
}
