/*
 * Shows a list of subchain records one page at a time, with a heading chosen by the "type"
 * argument, and appends each page returned through MainPresenter to the same RecyclerView.
 * initData registers this fragment as the presenter's list listener and asks for page 1. The
 * load-more gesture asks for the next page, and onSubchainListLoaded adds the rows and sets the
 * footer state. Hiding the fragment resets the page counter and empties the list; showing it runs
 * initData again, so loading starts over at page 1.
 */
package art.com.jdjdpm.part.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.game.adapter.SubchainAdapter;
import art.com.jdjdpm.part.main.callback.SubchainCallback;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.part.main.model.SubchainListModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 类描述:发行方记录列表fragment
 */
public class IssuerListFragment extends BaseFragment implements SubchainCallback {

    private MainPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private List<Subchain> subchains;
    private RecyclerView recyclerView;
    private SubchainAdapter adapter;
    /**
     * Boxed so that reset can clear it. The switch in initData unboxes it, so the arguments must
     * carry an Integer under "type".
     */
    private Integer type;
    private TextView titleView;
    /**
     * The last page asked for. 0 means none yet, because loadNextPage increments the counter
     * before requesting.
     */
    private int page = 0;

    @Override
    protected void initData() {
        presenter = new MainPresenter(getActivity());
        presenter.setSubchainListListener(this);
        type = (Integer) getArguments().get("type");
        String title;
        switch (type) {
            case 1:
                title = "寻宝记录";
                break;
            case 2:
                title = "挂/撤单";
                break;
            case 3:
                title = "成交记录";
                break;
            default:
                title = "";
        }
        // titleView is set in initView, so initView must have run before this.
        titleView.setText(title);

        loadNextPage();
    }

    private void loadNextPage() {
        presenter.loadSubchainList(++page);
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mygame_issuer_record_list;
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void onSubchainListLoaded(SubchainListModel model) {
        if (1 == model.result) {
            showSubchains(model.list);
            // For example, with totalPage 3, pages 1 and 2 keep load-more open and page 3 shows
            // the no-more-data footer. A result other than 1 changes neither the list nor the
            // footer.
            if (page < model.totalPage) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    private void showSubchains(List<Subchain> subchains) {
        if (null == adapter) {
            // The adapter gets this same list, so later addAll calls and the clear in reset change
            // what it shows.
            this.subchains = subchains;
            adapter = new SubchainAdapter(getContext(),this.subchains);
            adapter.setQueryType(type);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setQueryType(type);
            this.subchains.addAll(subchains);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) reset();
        else initData();
    }

    public void reset() {
        presenter = null;
        type = null;
        page = 0;

        if (subchains != null) subchains.clear();
    }
}
