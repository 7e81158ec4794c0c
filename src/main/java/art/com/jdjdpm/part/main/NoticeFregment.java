/*
 * Shows the notice list one page at a time, with pull-to-refresh and load-more. initData makes a
 * presenter with this fragment as the notice listener and loads page 1. Load-more asks for the
 * next page, and refresh empties the list and starts again at page 1. onNoticeListLoaded builds
 * the adapter on the first good reply and appends to the shared list after that, then sets the
 * empty view and the footer state.
 */
package art.com.jdjdpm.part.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.main.adapter.NoticeRecyclerAdapter;
import art.com.jdjdpm.part.main.callback.NoticeCallback;
import art.com.jdjdpm.part.main.model.Notice;
import art.com.jdjdpm.part.main.model.NoticeListModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述:消息流界面
 *
 */
public class NoticeFregment extends BaseFragment implements NoticeCallback {

    private MainPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private List<Notice> notices;
    private RecyclerView recyclerView;
    private NoticeRecyclerAdapter adapter;
    private View emptyView;
    /**
     * The last page requested. loadPage increments it before sending, so 0 means the next request
     * is page 1. The counter is not rolled back when a reply fails.
     */
    private int page = 0;

    @Override
    protected void initData() {
        presenter = new MainPresenter(getActivity());
        presenter.setNoticeListener(this);
        loadPage();
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                resetAndReload();
                // Refresh ends right after the reload is sent, without waiting for its result.
                if (refreshlayout.isRefreshing()) refreshlayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadPage();
            }
        });
    }

    /**
     * Clearing the list also empties the adapter, which shares it, so the adapter is told at once.
     * Page 0 makes the next load request page 1.
     */
    private void resetAndReload() {
        if (null != notices) {
            notices.clear();
            adapter.notifyDataSetChanged();
        }
        page = 0;
        loadPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        emptyView = findViewById(R.id.nodata);
    }

    public void loadPage() {
        Map<String, Object> param = new HashMap<>();
        page++;
        param.put("page", page);
        presenter.loadNotices(param);
    }

    @Override
    public void onNoticeListLoaded(NoticeListModel model) {
        if (1 == model.result) {
            // Checked before a null list is replaced, so both a null page and an empty page show
            // the empty view.
            updateEmptyView(model);
            // A reply without a list adds nothing, like an empty one.
            if (null == model.list) model.list = new ArrayList<>();

            if (null == adapter) {
                // The adapter keeps this same list, so addAll on later pages and clear in
                // resetAndReload change what it shows.
                notices = model.list;
                adapter = new NoticeRecyclerAdapter(notices, getContext());
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
            } else {
                notices.addAll(model.list);
                adapter.notifyDataSetChanged();
            }

            // For example, currPage 2 with totalPage 3 keeps load-more open, while currPage 3
            // shows the no-more-data footer.
            if (model.currPage < model.totalPage) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // Runs whatever the result code, so a failed reply still stops a refresh spinner.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    private void updateEmptyView(NoticeListModel model) {
        if (model.list == null || model.list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the view but keeps its space in the layout.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
