/*
 * Shows a paged list of fund records with pull-to-refresh and load-more. currentPage holds the
 * last requested page and is raised before each request, so the first request asks for page 1.
 * Replies arrive in onBalanceDetailList, which sets the empty view, appends rows and ends the
 * refresh or load footer. A refresh clears the shared list and starts again from page 1.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.BalanceDetailAdapter;
import art.com.jdjdpm.part.user.model.BalanceDetail;
import art.com.jdjdpm.part.user.model.BalanceDetailListModel;
import art.com.jdjdpm.part.user.view.BalanceDetailListCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金明细
 */
public class BalanceDetailActivity extends BaseActivity implements BalanceDetailListCallback {
    private RecyclerView recyclerView;
    private TextView emptyView;

    private RefreshLayout refreshLayout;
    /**
     * 0 means nothing has been requested yet; the values that get sent are 1-based page numbers.
     */
    private int currentPage = 0;

    private List<BalanceDetail> items;
    private BalanceDetailAdapter adapter;
    private UserDataPresenter presenter;

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("资金明细");

        presenter = new UserDataPresenter(this);
        presenter.setBalanceDetailListener(this);

        // First request, for page 1.
        loadNextPage();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reloadPage();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadNextPage();
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        emptyView = (TextView) findViewById(R.id.nodata);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance_detail;
    }

    private void showList(List<BalanceDetail> balanceDetailList) {
        if (adapter == null) {
            // The first present list becomes the adapter's backing list, and later pages are
            // appended to that same list. Clearing items in reloadPage therefore also empties the
            // adapter's data.
            items = balanceDetailList;
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new BalanceDetailAdapter(items, this);
            recyclerView.setAdapter(adapter);
        } else {
            items.addAll(balanceDetailList);
            adapter.notifyDataSetChanged();
        }
    }

    private void reloadPage() {
        // items and adapter are set together in showList, so a non-null items means the adapter
        // exists.
        if (items != null) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // Turns load-more back on after an earlier finishLoadMoreWithNoMoreData.
        refreshLayout.resetNoMoreData();
        currentPage = 0;
        loadNextPage();
    }

    private void loadNextPage() {
        Map<String, Object> map = new HashMap<>();
        // Pre-increment: from 0 this sends page 1, and from 3 it sends page 4.
        map.put("page", ++currentPage);

        presenter.getBalanceDetail(map);
    }

    @Override
    public void onBalanceDetailList(BalanceDetailListModel res) {
        if (res.result == 1) {
            updateEmptyState(res);
            // An absent list adds nothing.
            if (res.list != null) {
                showList(res.list);
            }
        } else {
            // The failed page is asked for again by the next load-more, so the footer stays open.
            currentPage--;
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishRefresh(false);
            return;
        }

        // Runs after a successful reply. It compares the last requested page with totalPage; for
        // example, after page 3 of 3 the second branch runs.
        if (currentPage < res.totalPage) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // Only a refresh that is in progress is ended here; the load-more footer was already
        // handled above.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 处理空页面
     */
    private void updateEmptyState(BalanceDetailListModel res) {
        // The empty view appears only when page 1 comes back empty; an empty later page keeps the
        // existing rows visible.
        if (currentPage == 1) {
            if (res.list == null || res.list.size() == 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
        }

        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
    }
}
