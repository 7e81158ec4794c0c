/*
 * Pages through the user's addresses with pull-to-refresh and load-more. With no title it manages
 * them; started with a title, it lets one be picked and returned. pageNo holds the last requested
 * page: loadPage pre-increments it, reloadPages resets it to 0 first, and a failed reply steps it
 * back. Set-default, edit and delete go through the presenter or AddAddressActivity, and each
 * success reloads from page 1. In pick mode, both a row tap and leaving with no addresses set
 * result 1, the second with a null intent.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.part.user.adapter.AddressAdapter;
import art.com.jdjdpm.part.user.model.AddrListModel;
import art.com.jdjdpm.part.user.model.AddrUpdateModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.part.user.model.DeleteAddrModel;
import art.com.jdjdpm.part.user.view.AddrListCallback;
import art.com.jdjdpm.part.user.view.AddrUpdateCallback;
import art.com.jdjdpm.part.user.view.DeleteAddrCallback;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class HMSetAddrActivity extends BaseActivity implements AddrListCallback, AddressAdapter.OnAddressActionListener, AddrUpdateCallback, DeleteAddrCallback, View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AddressAdapter addressAdapter;
    private UserDataPresenter presenter;
    /**
     * True when no title extra was passed; then row taps are ignored and finish leaves the result
     * alone.
     */
    private boolean manageMode;
    /**
     * Null until the first successful page arrives; every position from the adapter indexes into
     * it.
     */
    private List<Address> addresses;
    private TextView emptyView;
    /**
     * Number of the page last requested; 0 means none requested since the last reset.
     */
    private int pageNo = 0;

    private void updateEmptyView() {
        if (addresses == null || addresses.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void deleteAddress(int position) {
        Address address = addresses.get(position);
        // The row position is passed to the presenter along with the id.
        presenter.deleteAddr(address.getId(), position);
    }

    private void loadPage(boolean isRefresh) {
        // Pre-increment means the first call after a reset asks for page 1 (0 becomes 1), and a
        // later load-more asks for 2.
        presenter.getAddrList(++pageNo, isRefresh);
    }

    private void reloadPages(boolean isRefresh) {
        pageNo = 0;
        // Clears the no-more-data state left by finishLoadMoreWithNoMoreData, so load-more works
        // again after a reload.
        refreshLayout.resetNoMoreData();
        loadPage(isRefresh);
    }

    private void showAddresses(List<Address> data) {
        // The first successful page builds the adapter around that very list. Later pages are
        // appended into it, so the adapter sees them after notifyDataSetChanged.
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(this, data);
            addressAdapter.setListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(addressAdapter);
            this.addresses = data;
        } else {
            addresses.addAll(data);
            addressAdapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    // 地址列表
    @Override
    public void onAddrList(AddrListModel model) {
        if (model.result != 1) {
            // The failed page is asked for again by the next load.
            pageNo--;
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
            return;
        }
        // With currPage 3 and totalPage 3, loading ends with the no-more-data state; >= also
        // covers a reply with zero total pages.
        if (model.currPage >= model.totalPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        // addresses is the same list instance the adapter holds. A first page replaces the rows
        // when it arrives, so a reload is not appended after the old ones.
        if (model.currPage == 1 && addresses != null) addresses.clear();
        showAddresses(model.list);
    }

    // 设为默认地址
    @Override
    public void onCheckClick(int position) {
        try {
            // 不修改原数据
            Address address = (Address) addresses.get(position).clone();
            // An address that is already the default sends no request. Only the clone is flagged,
            // so the row keeps its old state until the reload that follows success.
            if (address.getDefaults()) return;
            address.setDefaults(Boolean.TRUE);
            presenter.modifyAddrAt(address, position);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    // 编辑地址
    @Override
    public void onUpdateClick(int position) {
        AppHelper.recordEvent("EditAddress");
        Intent intent = new Intent(this, AddAddressActivity.class);
        // The address goes as an extra, and a result 1 from the edit screen reloads the list in
        // onActivityResult.
        intent.putExtra("data", addresses.get(position));
        startActivityForResult(intent, 1);
    }

    // 返回选择的地址
    @Override
    public void onItemClick(int position) {
        // In manage mode rows are not selectable, so nothing is returned.
        if (manageMode) return;
        Address address = addresses.get(position);
        Intent intent = new Intent();
        intent.putExtra("address", address);
        setResult(1, intent);
        finish();
    }

    // 修改地址
    @Override
    public void onAddrUpdated(AddrUpdateModel model, int position) {
        if (model.result == 1) {
            reloadPages(false);
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    // 删除地址
    @Override
    public void onDeleteClick(final int position) {
        // Both buttons dismiss the dialog; only confirm sends the delete.
        ConfirmDialog dialog = AppHelper.buildDialog(this, "是否确认当前操作？", "确认", "取消", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(position);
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

    // 如果没有地址
    @Override
    public void finish() {
        // In pick mode with nothing loaded this sets result 1 with no data, which the pickup
        // screen reads as clearing its address; otherwise any result from onItemClick is kept.
        if (!manageMode && (addresses == null || addresses.size() <= 0)) {
            setResult(1, null);
        }
        super.finish();
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title selects manage mode.
        manageMode = TextUtils.isEmpty(title);
        setTitle(manageMode ? "我的地址管理" : title);

        presenter = new UserDataPresenter(this);
        presenter.setAddrListListener(this);
        presenter.setAddrUpdateListener(this);
        presenter.setDeleteAddrListener(this);

        loadPage(true);
    }

    @Override
    public void initEvent() {
        // 下拉刷新 / 上拉加载更多
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh starts again at page 1, while load-more continues from pageNo.
                reloadPages(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPage(true);
            }
        });
        findViewById(R.id.ll_addBtn).setOnClickListener(this);
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl);
        recyclerView = findViewById(R.id.rv);
        emptyView = findViewById(R.id.tv_nodata);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_addr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only AddAddressActivity is started for a result here, and either its add or its edit
        // path returning 1 reloads from page 1.
        if (resultCode == 1) {
            reloadPages(false);
        }
    }

    // 添加地址
    @Override
    public void onClick(View v) {
        AppHelper.recordEvent("AddAddress");
        // Only the add button is registered with this listener, so no id check is needed.
        startActivityForResult(new Intent(this, AddAddressActivity.class), 1);
    }

    @Override
    public void onDeleteAddr(DeleteAddrModel model, int position) {
        if (model.result == 1) {
            // The list is reloaded from page 1, as after an edit: the position the delete request
            // was sent with may no longer be that address's row.
            reloadPages(false);
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }
}
