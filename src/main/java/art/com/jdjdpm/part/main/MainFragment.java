/*
 * Runs the home screen. It collects banners, topics and notices from two presenters into one
 * shared map that HomeAdapter reads, and it offers pull-to-refresh plus share and rule buttons.
 * initData creates the map and presenters and registers this fragment as their listener. initEvent
 * needs both of those and the views from initView; it wires the gestures, builds the adapter over
 * the map and starts the first load. Each result callback stores its data under a HomeAdapter key
 * and redraws the affected rows, and notices reload when the fragment is shown again or another
 * activity returns.
 */
package art.com.jdjdpm.part.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import art.com.jdjdpm.HomeAdapter;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.art.ArtPresenter;
import art.com.jdjdpm.part.art.callback.HomeTopicListCallback;
import art.com.jdjdpm.part.art.callback.MarkerCallback;
import art.com.jdjdpm.part.art.model.HomeTopicListModel;
import art.com.jdjdpm.part.main.callback.BannerCallback;
import art.com.jdjdpm.part.main.callback.CallbackMarker;
import art.com.jdjdpm.part.main.callback.NoticeCallback;
import art.com.jdjdpm.part.main.callback.ShareCallback;
import art.com.jdjdpm.part.main.model.BannerListModel;
import art.com.jdjdpm.part.main.model.NoticeListModel;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.user.view.UserCallback;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述:app主界面
 * <p>
 */
public class MainFragment extends BaseFragment
        implements BannerCallback, UserCallback, MarkerCallback, ShareCallback, View.OnClickListener,
        NoticeCallback, HomeTopicListCallback, CallbackMarker {

    private RecyclerView rvMain;
    private RefreshLayout refreshLayout;
    private ImageView shareButton;
    private ImageView ruleButton;

    private ArtPresenter topicPresenter;
    private MainPresenter presenter;
    private HomeAdapter mainAdapter;
    /**
     * Keyed by HomeAdapter's key constants. The adapter holds this same map, so a put here
     * followed by a notify is how new data reaches the screen.
     */
    private HashMap cache;
    /**
     * Fetched once by share and then reused for every later share.
     */
    private ShareMessageModel.OBJ.DATA shareData;

    @Override
    protected void initData() {
        cache = new HashMap();

        presenter = new MainPresenter(getActivity());
        presenter.setBannerListener(this);
        presenter.bindUserListener(this);

        topicPresenter = new ArtPresenter(getActivity());
        topicPresenter.setUnusedListener(this);
        presenter.setNoticeListener(this);
        topicPresenter.setTopicView(this);
        presenter.bindHomeListener(this);
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshAll();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        shareButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        mainAdapter = new HomeAdapter(this, cache);
        rvMain.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMain.setAdapter(mainAdapter);

        loadAll();
        AppHelper.recordEvent("HomePage");
    }

    private void loadAll() {
        presenter.loadBanners();
        loadTopics();
        loadNotices();
    }

    /**
     * The adapter's topics are cleared before loadAll starts the three requests again.
     */
    private void refreshAll() {
        mainAdapter.clearTopics();
        refreshLayout.resetNoMoreData();
        loadAll();
    }

    private void loadTopics() {
        topicPresenter.loadTopics();
    }

    public void loadNotices() {
        // When logged out, no request is made: the notice and concern entries are set to null.
        // Because no notice callback follows, only the topics result ends a running refresh.
        if (AppHelper.isLogin(getContext())) {
            Map<String, Object> param = new HashMap<>();
            param.put("page", 1);
            param.put("size", 5);
            presenter.loadNotices(param);
        } else {
            cache.put(HomeAdapter.noticeKey, null);
            cache.put(HomeAdapter.concernKey, null);
        }
        // Runs in both branches right away, before any notice result arrives, so the logged-out
        // nulls show at once.
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        rvMain = (RecyclerView) findViewById(R.id.rv_main);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout_main);
        shareButton = (ImageView) findViewById(R.id.share);
        ruleButton = (ImageView) findViewById(R.id.ivRule);
    }

    @Override
    public void onHomeTopicsLoaded(HomeTopicListModel model) {
        if (1 == model.result) {
            cache.put(HomeAdapter.topicKey, model.data);
            mainAdapter.refreshTopics();
        } else {
            ActivityUtil.toast(getContext(), model.message);
        }
        // A refresh ends on the topics result or the notices result, whichever arrives first; the
        // banner result never ends it.
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
    }

    @Override
    public void onBannersLoaded(BannerListModel model) {
        if (1 == model.result) {
            cache.put(HomeAdapter.bannerKey, model.list);
            // Row 0 redraws with the banners, and notices redraw row 1.
            mainAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onShareMessageLoaded(ShareMessageModel model) {
        if (model.result == 1) {
            shareData = model.obj.data;
            AppHelper.shareMessage(getActivity(), shareData);
        }
    }

    @Override
    public void onNoticeListLoaded(NoticeListModel model) {
        if (1 == model.result) {
            cache.put(HomeAdapter.noticeKey, model.list);

            mainAdapter.notifyItemChanged(1);
        }

        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
    }

    public void share() {
        // On the first tap the share listener is set and the data is requested;
        // onShareMessageLoaded then stores the data and shares at once. Later taps share the
        // stored data without a request.
        if (shareData == null) {
            presenter.setShareListener(this);
            Map<String, Object> param = new HashMap<>();
            param.put("type", 1);
            presenter.loadShareMessage(param);
        } else AppHelper.shareMessage(getActivity(), shareData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Notices reload after any returning activity, whatever the request and result codes.
        loadNotices();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                share();
                break;

            case R.id.ivRule:
                WebUtils.dispatchUrl(getContext(), 3, "http://pm.auction.example/primary/HMRuleYHXZ.do");
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment reloads notices; hiding it does nothing here.
        if (!hidden)
            loadNotices();
    }
}
