/*
 * Shows the paged list of subchains with pull-to-refresh and load-more, and opens a subchain's
 * hall after a login check. loadNextPage pre-increments the page and asks MainPresenter for it.
 * onSubchainListLoaded toggles the empty view, appends the rows and finishes the refresh and
 * load-more states. Tapping a row runs checkLogin with the subchain id, and onCheckLogin starts
 * ShopMainActivity with jumpUrl as its id.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.integralShop.adapter.SubchainAdapter;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.callback.SubchainCallback;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.part.main.model.SubchainListModel;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.part.user.view.CheckLoginCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class IntegralShopListFragment extends BaseFragment implements SubchainCallback,
        SubchainAdapter.SubchainListener, CheckLoginCallback {

    private RecyclerView listView;
    private RefreshLayout refreshLayout;
    private MainPresenter subchainRepository;
    /**
     * The last page requested; 0 before the first request, because loadNextPage pre-increments.
     */
    private int page = 0;
    private List<Subchain> subchains;
    private SubchainAdapter adapter;
    private View emptyView;
    private UserDataPresenter userRepository;

    /**
     * Empties the backing list in place and resets to page 0, so loadNextPage then asks for page
     * 1.
     */
    private void reloadList() {
        if (null != subchains) {
            subchains.clear();
            adapter.notifyDataSetChanged();
        }
        page = 0;
        refreshLayout.resetNoMoreData();
        loadNextPage();
    }

    /**
     * The first non-null page's list becomes the adapter's backing list. Later pages are appended
     * to it.
     */
    private void showSubchains(List<Subchain> subchains) {
        if (subchains == null) return;
        if (adapter == null) {
            this.subchains = subchains;
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new SubchainAdapter(getContext(), subchains);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        } else {
            this.subchains.addAll(subchains);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Judges only the page just received: a null or empty list shows the no-data view, and any
     * rows hide it.
     */
    private void updateEmptyState(SubchainListModel model) {
        if (model.list == null || model.list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    public void loadNextPage() {
        // The page advances before the request is sent.
        subchainRepository.loadSubchainList(++page);
    }

    @Override
    protected void initData() {
        subchainRepository = new MainPresenter(getActivity());
        subchainRepository.setSubchainListListener(this);
        userRepository = new UserDataPresenter(getActivity());
        userRepository.setCheckLoginListener(this);
        // Both listeners are registered before the first load.
        loadNextPage();
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//刷新
                reloadList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                loadNextPage();
            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.rv);
        emptyView = findViewById(R.id.nodata);
    }

    @Override//展示服务器返回的产权交易子链列表
    public void onSubchainListLoaded(SubchainListModel data) {
        if (data.result == 1) {
            updateEmptyState(data);
            showSubchains(data.list);
            // More pages remain while currPage < totalPage; for example, page 1 of 3 keeps
            // load-more open.
            if (data.currPage < data.totalPage) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // Runs whatever the result, so the refresh spinner stops even on failure.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();//刷新成功
        }
    }

    @Override
    public void onSubchainClick(String id) {
        // The subchain id is passed as the checkLogin argument.
        userRepository.checkLogin(id);
        AppHelper.recordEvent("TransferHall");
    }

    @Override//检查完用户登录状态以后打开子链大厅
    public void onCheckLogin(CheckLoginModel data) {
        if (data.result == 1) {
            // jumpUrl is used as the subchain id for the hall.
            String chainId = data.jumpUrl;
            Intent intent = new Intent(getContext(), ShopMainActivity.class);
            intent.putExtra("id", chainId);
            getContext().startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_integral_shoplist;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
