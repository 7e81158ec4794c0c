/*
 * Shows a two-column, paged grid of commodities that can be exchanged for the issuer id in the
 * fragment arguments, and opens a detail screen on tap. initData requests page 1. Pull-to-refresh
 * clears the grid and starts again from page 1, and load-more asks for the next page.
 * onExchangeArtListLoaded switches the empty view, appends the rows and ends the refresh or
 * load-more state, and coming back from the detail screen reloads the grid.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.integralShop.adapter.IntegralCommodityAdapter;
import art.com.jdjdpm.part.integralShop.adapter.IntegralCommodityAdapter.IntegralCommodityListener;
import art.com.jdjdpm.part.integralShop.callback.ExchangeArtListCallback;
import art.com.jdjdpm.part.integralShop.model.ExchangeArtListModel;
import art.com.jdjdpm.part.integralShop.model.IntegralCommodity;
import art.com.jdjdpm.view.PageIndex;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeShopFragment extends BaseFragment implements ExchangeArtListCallback, IntegralCommodityListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView noDataView;//暂无数据

    private IntegralShopPresenter presenter;
    private IntegralCommodityAdapter adapter;
    private List<IntegralCommodity> commodities;
    /**
     * Last requested page; loadPage pre-increments it, so 0 makes the next request ask for page 1.
     */
    public int page = 0;  //当前页数

    private String issuerId;
    //分页
    private PageIndex pageIndex;

    /**
     * Only the first page can show the empty view. For example, an empty first page hides the
     * grid, while an empty later page keeps the rows already shown.
     */
    private void updateEmptyView(ExchangeArtListModel model) {
        if (page==1) {
            if (model.list == null || model.list.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                return;
            }
        }
        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh parameter map on each call, so only id and page are sent. The callback
     * listener is registered again on every load.
     */
    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", issuerId);
        params.put("page", ++page);
        presenter.exchangeArtList(params);
        presenter.setExchangeArtListListener(this);
    }

    /**
     * Clearing the rows before the request stops the new first page from being appended after
     * stale rows.
     */
    private void reload() {
        if (commodities != null) {
            commodities.clear();
            adapter.notifyDataSetChanged();
        }
        page = 0;
        loadPage();
    }

    /**
     * A null or empty list returns at once, so the adapter is only created by the first page that
     * has rows. That page becomes commodities and sets the two-span grid and the page index; later
     * pages are appended into commodities.
     */
    private void showCommodities(ExchangeArtListModel model) {
        List<IntegralCommodity> list= model.list;
        if (list == null || list.size() ==0){
            return;
        }
        if (adapter == null) {
            adapter = new IntegralCommodityAdapter(getActivity(), list);
            adapter.setListener(this);
            commodities = list;
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setAdapter(adapter);
            pageIndex.setPageInfo(30, 1);
        } else {
            commodities.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The position indexes commodities, the list the adapter shows. Request code 1 makes
     * onActivityResult reload the grid when the detail screen closes.
     */
    @Override
    public void onItemClick(int position) {
        IntegralCommodity integralCommodity = commodities.get(position);
        Intent intent = new Intent(getActivity(),HMIntegralArtDetailActivity.class);
        intent.putExtra("id",integralCommodity.getId());
        startActivityForResult(intent,1);
    }

    @Override
    protected void initData() {
        presenter = new IntegralShopPresenter(getContext());
        issuerId = (String) getArguments().get("id");
        loadPage();
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉获取最新数据
                reload();
            }
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                loadPage();
            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        noDataView = (TextView) findViewById(R.id.nodata);
        pageIndex = (PageIndex) findViewById(R.id.pi);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exchange_shop;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * A result other than 1 leaves the grid as it is but still stops the refresh animation. For
     * example, currPage 1 of totalPage 3 keeps load-more open, and 3 of 3 closes it with no more
     * data.
     */
    @Override
    public void onExchangeArtListLoaded(ExchangeArtListModel model) {
        if (model.result == 1) {
            updateEmptyView(model);
            showCommodities(model);
            if (model.currPage < model.totalPage) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the detail screen reloads the grid, so it reflects what happened
        // there.
        if (requestCode==1){
            reload();
        }
    }
}
