/*
 * Shows the user's orders in four tabs and pages through them with a pull-to-refresh layout.
 * Picking a tab sets orderType and reloads, which clears the list and asks the presenter for page
 * 1. The presenter answers through onOrderList, which adds the rows and updates the refresh footer
 * and the empty view. Confirming receipt goes through a dialog to presenter.receiveOrder and comes
 * back through onOrderReceived. The detail screen can report the same change through
 * onActivityResult. The orders list and adapter are shared by all of these: the first non-empty
 * page becomes the adapter's list, and later pages are added to it.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import art.com.jdjdpm.part.user.adapter.OrderAdapter;
import art.com.jdjdpm.part.user.model.OrderListModel;
import art.com.jdjdpm.part.user.model.OrderModel;
import art.com.jdjdpm.part.user.model.OrderReceiveModel;
import art.com.jdjdpm.part.user.view.OrderListCallback;
import art.com.jdjdpm.part.user.view.OrderReceiveCallback;

import com.ken.androidkit.util.ViewUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class HMOrderListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        OrderListCallback, OrderAdapter.OrderActionListener, OrderReceiveCallback {
    private RadioGroup radioGroup;
    private RecyclerView recyclerView;
    /**
     * Holds 0 to 3, set from the checked radio button. It is compared with equals against the
     * reply's orderType, and with == against int literals elsewhere.
     */
    private Integer orderType = 0;
    /**
     * Last page number requested; 0 means nothing has been requested since the last reload.
     */
    private int page = 0;
    /**
     * Null until the first non-empty page arrives. After that it is the same list object the
     * adapter shows, so any change here needs a notify call on the adapter.
     */
    private List<OrderModel> orders;
    private UserDataPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private OrderAdapter adapter;
    private TextView emptyView;

    private void updateEmptyState() {
        // Covers both the state before any page has loaded (null) and a list cleared by a reload
        // or emptied by removals.
        if (orders == null || orders.size() == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void reloadOrders() {
        page = 0;
        // Before the first page arrives, orders and adapter are both null, so this guard keeps
        // both calls away from null.
        if (orders != null) {
            orders.clear();
            adapter.notifyDataSetChanged();
        }
        // Re-enables load-more when the previous tab had reached its last page and the footer was
        // set to no more data.
        refreshLayout.resetNoMoreData();
        // page was reset to 0 above, so this request asks for page 1.
        requestOrders();
    }

    /**
     * Each call moves to the next page: after a reload page is 1, and the next call asks for 2. A
     * response with result other than 1 rolls page back.
     */
    private void requestOrders() {
        page++;
        presenter.getOrderList(orderType, page);
    }

    /**
     * On the first call, builds the layout manager and adapter around the list itself. Later calls
     * add to that list. For example, page 1 with 10 rows becomes orders, and page 2 with 10 more
     * grows it to 20 with a full refresh.
     */
    private void appendOrders(List<OrderModel> list) {
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new OrderAdapter(this, list);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
            orders = list;
        } else {
            orders.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOrderList(OrderListModel data) {
        // A late reply for a tab that is no longer selected is dropped.
        if (!orderType.equals(data.orderType)) {
            return;
        }
        if (data.result == 1) {
            // For example, currPage 2 of 3 keeps load-more available, while 3 of 3 marks the
            // footer as having no more data.
            if (data.currPage < data.totalPage) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            // A null or empty page adds nothing, but the empty state below is still updated, so a
            // tab with no orders shows emptyView.
            if (data.list != null && data.list.size() > 0) {
                appendOrders(data.list);
            }
            updateEmptyState();
        } else {
            // The failed page is asked for again by the next load-more.
            page--;
            // Both are finished as failed because the reply may belong either to a refresh or to a
            // load-more.
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onOrderReceived(OrderReceiveModel data, int position) {
        if (data.result == 1) {
            if (orderType == 0) {
                if (orders.size() > position) {
                    OrderModel orderModel = orders.get(position);
                    orderModel.setDeliverType(3);
                    adapter.notifyItemChanged(position);
                }
            } else if (orderType == 2) {
                if (orders.size() > position) {
                    orders.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
            updateEmptyState();
            //通知上一页更新状态
            setResult(2);
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, HMOrderDetailActivity.class);
        // The position goes to the detail screen and comes back in onActivityResult to find the
        // row to update.
        intent.putExtra("id", orders.get(position).getId());
        intent.putExtra("position", position);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onConfirmClick(int position) {
        ConfirmDialog dialog = AppHelper.buildDialog(this, "请确认是否收到货物", "确认", "取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is captured when the dialog is built, and is passed along so the reply
                // can find the same row.
                presenter.receiveOrder(orders.get(position).getId(), position);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 3 from request code 3 is handled, and a missing position extra reads as
        // -1. In tab 0 the row is marked with deliver type 3, the same as onOrderReceived does;
        // any other tab removes the row.
        if (requestCode == 3 && resultCode == 3) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    if (orderType == 0) {
                        OrderModel orderModel = orders.get(position);
                        orderModel.setDeliverType(3);
                        adapter.notifyItemChanged(position);
                    } else {
                        orders.remove(position);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLogisticsClick(int position) {
        Intent intent = new Intent(this, CheckLogisticsActivity.class);
        intent.putExtra("id", orders.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb1 to rb4 map to types 0 to 3; any other id leaves orderType as it is, but the list
        // still reloads.
        switch (checkedId) {
            case R.id.rb1:
                orderType = 0;
                break;
            case R.id.rb2:
                orderType = 1;
                break;
            case R.id.rb3:
                orderType = 2;
                break;
            case R.id.rb4:
                orderType = 3;
                break;
        }
        // Every checked change reloads, including the initial check made in initEvent, which sends
        // the first request.
        reloadOrders();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的订单");
        setRightButtonIsVisible(true);
        setRightButtonRes(R.mipmap.icon_home);
        ImageView btRight = getBtRight();
        ViewGroup.LayoutParams layoutParams = btRight.getLayoutParams();
        layoutParams.height = ViewUtil.dip2px(this, 20);
        btRight.setLayoutParams(layoutParams);
        // The presenter and both listeners must exist before the first request, which the radio
        // check in initEvent triggers.
        presenter = new UserDataPresenter(this);
        presenter.setOrderListListener(this);
        emptyView = (TextView) findViewById(R.id.tv_nodata);
        presenter.setOrderReceiveListener(this);
    }

    @Override
    public void initEvent() {
        setBtRightClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadOrders();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestOrders();
            }
        });
        // The "type" extra picks the starting tab and defaults to tab 0.
        int type = getIntent().getIntExtra("type", 0);
        int id = -1;
        switch (type) {
            case 0:
                id = R.id.rb1;
                break;
            case 1:
                id = R.id.rb2;
                break;
            case 2:
                id = R.id.rb3;
                break;
            case 3:
                id = R.id.rb4;
                break;
        }
        RadioButton checkRadioButton = (RadioButton) findViewById(id);
        // The checked-change listener was set just above, so this call fires onCheckedChanged and
        // loads the first page.
        checkRadioButton.setChecked(true);
        AppHelper.recordEvent("OrderList");
    }

    @Override
    public void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl);
    }

    @Override
    public void onClick(View v) {
        // The right title-bar button opens main tab 0.
        AppHelper.openMainTab(this, 0);
    }
}
