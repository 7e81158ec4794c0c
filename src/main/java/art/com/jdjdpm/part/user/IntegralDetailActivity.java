/*
 * Shows a paged points history for the id passed in the "id" extra, with pull-to-refresh and
 * load-more. page holds the last page requested: loadPage increments it and sends it with the id
 * to the presenter, whose reply arrives in onIntegralDetailList. A successful reply sets the
 * list's visibility, appends rows and tells the refresh layout whether more pages exist; a failed
 * one rolls page back. refresh clears the shared row list and the no-more-data state, then loads
 * from page 1. initData must run before any load, because it creates the presenter and registers
 * this activity as its listener.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.IntegralDetailAdapter;
import art.com.jdjdpm.part.user.view.IntegralDetailListCallback;
import art.com.jdjdpm.part.user.model.IntegralDetail;
import art.com.jdjdpm.part.user.model.IntegralDetailListModel;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralDetailActivity extends BaseActivity implements IntegralDetailListCallback {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * 0 means nothing requested yet; the pre-increment in loadPage makes the first request page 1.
     */
    private int page = 0;
    private UserDataPresenter presenter;
    private IntegralDetailAdapter adapter;
    private List<IntegralDetail> integrals;

    /**
     * Only the first page decides emptiness: page 1 with a null or empty list hides the
     * RecyclerView (INVISIBLE keeps its space), and any other successful reply shows it.
     */
    private void updateEmptyView(IntegralDetailListModel model) {
        if(this.page == 1) {
            if(model.list == null || model.list.size() == 0) {
                this.recyclerView.setVisibility(View.INVISIBLE);
                return;
            }
        }
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        // Pre-increment: from 0 this sends 1, from 2 it sends 3. The new value stays even if the
        // request fails, until onIntegralDetailList steps it back.
        params.put("page", ++this.page);
        params.put("id", getIntent().getStringExtra("id"));

        this.presenter.getIntegralDetail(params);
    }

    private void refresh() {
        // integrals stays null until the first non-null list arrives, so before that there is
        // nothing to clear.
        if(this.integrals != null) {
            this.integrals.clear();
            this.adapter.notifyDataSetChanged();
        }
        this.page = 0;
        // Undoes the no-more-data state set by finishLoadMoreWithNoMoreData, so load-more works
        // again after a refresh.
        this.refreshLayout.resetNoMoreData();
        loadPage();
    }

    private void showIntegrals(List<IntegralDetail> newIntegrals) {
        if(this.adapter == null) {
            // The first present list becomes the adapter's backing list. Every later page is
            // added to it in place.
            this.integrals = newIntegrals;

            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.adapter = new IntegralDetailAdapter(this.integrals, this);
            this.recyclerView.setAdapter(this.adapter);
        }
        else {
            this.integrals.addAll(newIntegrals);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onIntegralDetailList(IntegralDetailListModel model) {
        // On a non-1 result the list is untouched and page steps back, so the next load-more asks
        // for the failed page again.
        if(model.result == 1) {
            updateEmptyView(model);
            // An absent list adds nothing.
            if(model.list != null) {
                showIntegrals(model.list);
            }
        }
        else {
            this.page--;
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishRefresh(false);
            return;
        }

        // Example: with totalPage 3, page 2 leaves load-more open and page 3 marks no more data; a
        // totalPage of 0 also ends loading after page 1.
        if(this.page < model.totalPage) {
            refreshLayout.finishLoadMore();
        }
        else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // Only a load started by pull-to-refresh leaves the refresh indicator running.
        if(refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void initView() {
        this.refreshLayout = findViewById(R.id.refreshLayout);
        this.recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("积分明细");

        this.presenter = new UserDataPresenter(this);
        this.presenter.setIntegralDetailListener(this);

        loadPage();
    }

    @Override
    public void initEvent() {
        // onRefresh restarts from the first page; onLoadMore requests the next one.
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_detail;
    }
}
