/*
 * Shows paged transaction records for an optional id from the fragment arguments, with
 * pull-to-refresh and load-more. initData registers the fragment as the presenter's listener and
 * asks for page 1. Each refresh or load-more asks for a page, and onTransactionRecordLoaded sets
 * the empty state, appends rows and tells the refresh layout whether more pages remain.
 */
package art.com.jdjdpm.part.integralShop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.integralShop.adapter.TransactionRecordAdapter;
import art.com.jdjdpm.part.integralShop.callback.TransactionRecordCallback;
import art.com.jdjdpm.part.integralShop.model.TransactionRecord;
import art.com.jdjdpm.part.integralShop.model.TransactionRecordModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRecordFragment extends BaseFragment implements TransactionRecordCallback {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView noDataView;

    /**
     * The number of the last page requested; requestPage pre-increments it, so the first request
     * sends page 1 and the value is already advanced while the response is pending.
     */
    private int page = 0;

    private IntegralShopPresenter presenter;
    private List<TransactionRecord> records;
    private TransactionRecordAdapter adapter;

    private TextView titleView;

    private void updateViews(TransactionRecordModel model) {
        // For example, page 1 with an empty list hides the list and shows the no-data view, while
        // page 3 with an empty list keeps the list shown.
        if (page == 1) {
            if (model.list == null || model.list.size() == 0) {
                refreshLayout.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    private void requestPage() {
        Map<String, Object> map = new HashMap<>();
        // getArguments must be non-null, and id, if present, must be a String or the cast throws;
        // without an id only page is sent.
        String id = (String) getArguments().get("id");
        if (id != null) {
            map.put("id", id);
        }
        map.put("page", ++page);
        presenter.transactionRecord(map);
    }

    private void refreshList() {
        page = 0;
        if (records != null) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
        refreshLayout.resetNoMoreData();
        requestPage();
    }

    private void showRecords(List<TransactionRecord> list) {
        if (list == null) return;
        if (adapter == null) {
            // The first non-null list becomes the backing list itself and later pages are appended
            // to it, so refreshList clears that same object.
            records = list;
            adapter = new TransactionRecordAdapter(getContext(), records);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            records.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTransactionRecordLoaded(TransactionRecordModel model) {
        // Any result other than 1 is ignored.
        if (model.result == 1) {
            updateViews(model);

            showRecords(model.list);

            // For example, currPage 2 of totalPage 3 ends load-more normally, while currPage 3 of
            // 3 marks no more data.
            if (model.currPage < model.totalPage) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected void initData() {
        presenter = new IntegralShopPresenter(getActivity());
        presenter.setTransactionRecordListener(this);
        titleView.setText("交易记录");
        requestPage();
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestPage();
            }
        });
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title_f);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        noDataView = (TextView) findViewById(R.id.nodata);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again reloads from page 1.
            refreshList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_record;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
