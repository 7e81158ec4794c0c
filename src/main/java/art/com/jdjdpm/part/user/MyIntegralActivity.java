/*
 * Shows a paged list of the user's points, with pull-to-refresh, load-more, and a pop-up picker
 * that chooses how many to pick up from one row. pageNumber holds the last page requested:
 * requestPage advances it before sending, a failed reply steps it back, and refreshList resets it
 * to 0 after clearing the list. The first successful page builds the adapter around its own list,
 * and later pages are appended to that same list. The pick-up button opens a web page with request
 * code 6, and a result with that code reloads the list from page 1.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.callback.IntegralCallback;
import art.com.jdjdpm.part.user.adapter.IntegralAdapter;
import art.com.jdjdpm.part.user.model.IntegralListModel;
import art.com.jdjdpm.part.user.model.IntegralModel;
import art.com.jdjdpm.view.NumberPicker;
import art.com.jdjdpm.web.WebUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity implements IntegralCallback, IntegralAdapter.IntegralListener, View.OnClickListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MainPresenter presenter;

    private IntegralAdapter adapter;
    /**
     * The same list object the adapter was built with; pages are added to it in place, so it is
     * not replaced once the adapter exists.
     */
    private List<IntegralModel> integralList;

    private RelativeLayout popLayout;
    private NumberPicker numberPicker;
    private TextView pickUpButton;
    /**
     * Row index set by onPickUp and read when the pick-up button is clicked.
     */
    private int selectedIndex;

    private View noDataView;

    /**
     * 0 means nothing has been requested yet; the first call to requestPage sends page 1.
     */
    private int pageNumber = 0;

    /**
     * The empty view appears only when page 1 comes back empty or absent; an empty later page
     * keeps the rows already shown.
     */
    private void updateEmptyState(IntegralListModel model) {
        if (pageNumber == 1 && (model.list == null || model.list.size() == 0)) {
            recyclerView.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求下一页
     */
    private void requestPage() {
        Map<String, Object> params = new HashMap<>();
        // The counter moves on when the request is sent; a failed reply moves it back.
        pageNumber += 1;
        params.put("page", pageNumber);
        presenter.loadIntegrals(params);
    }

    /**
     * 清空列表并从第一页重新请求
     */
    private void refreshList() {
        // Null before the first successful page, when there is nothing to clear. The cleared list
        // is the adapter's own, so the notify shows the list empty at once.
        if (integralList != null) {
            integralList.clear();
            adapter.notifyDataSetChanged();
        }
        // Re-opens load-more after an earlier reply ended with no more data.
        refreshLayout.resetNoMoreData();
        pageNumber = 0;
        requestPage();
    }

    /**
     * The parameter shadows the field. On the first call the incoming list itself becomes the
     * adapter's backing list; on later calls its items are copied into that list.
     */
    private void showIntegrals(List<IntegralModel> integralList) {
        if (adapter == null) {
            this.integralList = integralList;
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new IntegralAdapter(integralList, this);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            /* 将获取到的新数据添加到原来的数据后面 */
            this.integralList.addAll(integralList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的积分");
        presenter = new MainPresenter(this);
        presenter.setIntegralListener(this);
        requestPage();
    }

    @Override
    public void initEvent() {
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
        pickUpButton.setOnClickListener(this);
        popLayout.setOnClickListener(this);
        findViewById(R.id.bl_pop).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_integral;
    }

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        popLayout = (RelativeLayout) findViewById(R.id.ly_pop);
        numberPicker = (NumberPicker) findViewById(R.id.np);
        pickUpButton = (TextView) findViewById(R.id.pick_up);
        noDataView = findViewById(R.id.nodata);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6: // H5页面返回
                // Restarts from page 1 when the pick-up page, opened with code 6, returns.
                pageNumber = 0;
                integralList.clear();
                adapter.notifyDataSetChanged();
                requestPage();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_up:
                int num = numberPicker.getCurrentNum();
                // The row id and the chosen count go into the query string, and code 6 makes
                // onActivityResult reload the list on return.
                WebUtils.dispatchUrl(this,
                        6,
                        "https://shop.example/member/HMPickup_payment.do?id="
                                + integralList.get(selectedIndex).getId() + "&num=" + num);
                popLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ly_pop:
                //隐藏layout
                popLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onPickUp(int position) {
        // The picker allows 1 up to the row's convertable amount.
        selectedIndex = position;
        numberPicker.setMinNum(1);
        // intValue keeps only the whole part of a decimal amount; for example, 7.9 gives a maximum
        // of 7.
        numberPicker.setMaxNum(integralList.get(position).getConvertableIntegral().intValue());
        numberPicker.setMesMin("最少提货数量为");
        numberPicker.setMesMax("最多可提货数量为");
        popLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIntegralListLoaded(IntegralListModel model) {
        // Result 1 is success; any other value takes the failure branch.
        switch (model.result) {
            case 1:
                updateEmptyState(model);
                // An absent list adds nothing.
                if (model.list != null) {
                    showIntegrals(model.list);
                }
                break;
            default:
                // The failed page is asked for again by the next load-more, so the footer
                // stays open.
                pageNumber -= 1;
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                return;
        }
        // More pages remain while the last requested page is below totalPage. This runs after a
        // successful reply.
        if (pageNumber < model.totalPage) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The refresh spinner is closed only during a refresh; load-more replies skip this step.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }
}
