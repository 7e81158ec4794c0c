/*
 * Drives a four-row home screen list in which row 0 is a banner carousel, row 1 a vertically
 * paging notice strip, row 2 a horizontal list and row 3 a two-column topic grid. Each row's view
 * type equals its position, so onCreateViewHolder and onBindViewHolder switch on the same values 0
 * to 3. All content is read from the shared dataMap under the static keys; callers change the map
 * and then call refreshTopics or clearTopics. The handler advances the notice pager by posting
 * message 2 every 3500 ms, and each step re-arms the next.
 */
package art.com.jdjdpm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import art.com.jdjdpm.part.art.adapter.TopicListAdapter;
import art.com.jdjdpm.part.art.model.TopicBean;
import art.com.jdjdpm.part.art.model.TopicClassify;
import art.com.jdjdpm.part.main.MainFragment;
import art.com.jdjdpm.part.main.adapter.BannerAdapter;
import art.com.jdjdpm.part.main.adapter.NoticeListAdapter;
import art.com.jdjdpm.part.main.model.BannerData;
import art.com.jdjdpm.view.Banner;
import art.com.jdjdpm.view.VerticalViewPager;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> implements View.OnClickListener {
    /**
     * These are dataMap keys, not row positions: the list in row 2 is read under key 4, while key
     * 2 holds the topic groups for row 3.
     */
    public static int bannerKey = 0,noticeKey = 1, topicKey = 2,concernKey = 4;

    public Activity activity;
    public Map dataMap;
    private TopicListAdapter topicAdapter;
    private TopicListAdapter concernAdapter;
    private RecyclerView mainList;
    private RecyclerView concernList;
    /**
     * Flattened backing list of topicAdapter, holding each plate name followed by its topics. It
     * is cleared and refilled in place, so the adapter keeps seeing the same list object.
     */
    private List topicItems;
    private BannerAdapter.OnBannerClickListener bannerClickListener;
    private VerticalViewPager noticePager;
    private NoticeListAdapter noticeAdapter;
    private ArrayList<BannerData> banners;
    private MainFragment fragment;

    public HomeAdapter(MainFragment fragment, Map dataMap) {
        this.activity = fragment.getActivity();
        this.dataMap = dataMap;
        this.fragment = fragment;
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public HomeViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemCount is 4 and getItemViewType returns the position, so viewType is always 0 to 3
        // and one of the cases below sets the layout.
        int layoutId = -1;
        switch (viewType) {
            case 0:
                layoutId = R.layout.top_banner_home;
                break;
            case 1:
                layoutId = R.layout.notice_list_main;
                break;
            case 2:
                layoutId = R.layout.list_concern_main;
                break;
            case 3:
                layoutId = R.layout.list_main;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        switch (position) {
            case 0:
                bindBanner(holder);
                break;
            case 1:
                bindNotice(holder);
                break;
            case 2:
                bindConcernList(holder);
                break;
            case 3:
                bindMainList(holder);
                break;
        }
    }

    /**
     * Collapses the row to zero height with no margins rather than removing it, so the row count
     * stays at four. The cast assumes the parent is a RecyclerView.
     */
    private void hideItem(HomeViewHolder holder) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.view.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.setMargins(0, 0, 0, 0);
        holder.view.setLayoutParams(layoutParams);
    }

    private void bindBanner(HomeViewHolder holder) {
        banners = (ArrayList<BannerData>)dataMap.get(bannerKey);
        Banner banner = (Banner) holder.view.findViewById(R.id.banner);
        // The listener is built once and reused on later binds. A click with a non-empty url opens
        // it through WebUtils with mode 3; an empty url is ignored.
        if(bannerClickListener == null) {
            bannerClickListener = new BannerAdapter.OnBannerClickListener() {
                @Override
                public void onItemClick(Object bannerData) {
                    BannerData data = (BannerData) bannerData;
                    if (!TextUtils.isEmpty(data.url)) {
                        WebUtils.dispatchUrl(activity, 3, data.url);
                    }
                }
            };
        }
        banner.setOnItemClickListener(bannerClickListener);
        // The carousel is stopped before new data is set and restarted afterwards, so each bind
        // restarts it on the current banner list.
        banner.stop();
        banner.setData(banners);
        banner.start();
    }

    private void bindMainList(HomeViewHolder holder) {
        // Topics that arrived before this first bind are shown now.
        mainList = (RecyclerView) holder.view.findViewById(R.id.list_main);
        refreshTopics();
    }

    private void bindConcernList(HomeViewHolder holder) {
        RecyclerView concernView = (RecyclerView) holder.view.findViewById(R.id.list_concern);
        // A new horizontal layout manager is set on every bind, before the empty check, so even a
        // hidden row has one.
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        concernView.setLayoutManager(llm);
        List concerns = (List) dataMap.get(concernKey);
        // A null or empty list collapses the row. Otherwise setItemHeight restores WRAP_CONTENT
        // with a 5dp top margin, which undoes an earlier hide when the holder is rebound.
        if (concerns == null || concerns.size() == 0) {
            hideItem(holder);
            return;
        }
        setItemHeight(holder, -1);
        // The adapter is created once with useTopicId set. Later binds only hand it the new list
        // through setItems.
        if(concernAdapter == null) {
            concernAdapter = new TopicListAdapter(concerns, activity);
            concernAdapter.setFragment(fragment);
            concernAdapter.useTopicId = true;
            concernView.setAdapter(concernAdapter);
        }else{
            concernAdapter.setItems(concerns);
        }
    }

    private void bindNotice(HomeViewHolder holder){
        noticePager = (VerticalViewPager)holder.itemView.findViewById(R.id.vvp);
        noticePager.setCanMoveByPerson(false);
        // Cancels any pending advance before restarting, so repeated binds don't stack several
        // 3500 ms timers.
        handler.removeMessages(2);
        List data = (List)dataMap.get(noticeKey);
        if(data == null || data.size() == 0){
            holder.itemView.findViewById(R.id.rl1).setVisibility(View.GONE);
        }else{
            holder.itemView.findViewById(R.id.rl1).setVisibility(View.VISIBLE);
            noticeAdapter = new NoticeListAdapter(activity,data);
            noticePager.setAdapter(noticeAdapter);
            // Starting from 0 posts target item 1, so the first page change comes 3500 ms after
            // binding.
            scheduleNextNotice(0);
        }

        holder.itemView.findViewById(R.id.tv_check).setOnClickListener(this);
    }



    /**
     * Posts what=2 with the next index boxed as the Integer obj. For example, currentItem 0 posts
     * 1; the handler shows item 1 and posts 2, and so on. The index keeps growing by one per step.
     */
    private void scheduleNextNotice(int currentItem) {
        Message message = handler.obtainMessage();
        message.obj = currentItem + 1;
        message.what = 2;
        handler.sendMessageDelayed(message, 3500);
    }

    /**
     * A dpHeight of -1 means WRAP_CONTENT; any other value is converted from dp to pixels. Either
     * way the top margin is reset to 5dp.
     */
    private void setItemHeight(HomeViewHolder holder, int dpHeight) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (dpHeight == -1) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = ViewUtil.dip2px(ArtApplication.getAppContext(), dpHeight);
        }
        layoutParams.setMargins(0, ViewUtil.dip2px(ArtApplication.getAppContext(), 5), 0, 0);
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_check){
            // The guide link is opened through WebUtils with the same mode 3 as banner clicks.
            WebUtils.dispatchUrl(activity,3,"https://df.artsale.example/upload/video/guide.mp4?title=新手引导");
        }
    }

    /**
     * Empties the topic list held in dataMap in place. topicItems keeps its old entries until
     * refreshTopics rebuilds it. Pending messages 0, 1 and 2 are all cancelled, which also stops
     * the notice auto-advance.
     */
    public void clearTopics() {
        List topics = (List) dataMap.get(topicKey);
        if (topics != null) {
            topics.clear();
        }
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    public int getItemCount() {
        // Always four rows; rows without data are collapsed rather than dropped.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Rebuilds topicItems from the topic groups in dataMap. If row 3 has not been bound yet
     * (mainList is null), it returns after filling the list, and bindMainList calls it again later
     * to attach the adapter.
     */
    public void refreshTopics() {
        List topics = (List) dataMap.get(topicKey);
        if (topicItems == null) {
            topicItems = new ArrayList();
        }
        topicItems.clear();
        if (topics == null) {
            return;
        }
        for (Object topic : topics) {
            TopicClassify item = (TopicClassify) topic;
            List<TopicBean> list = item.topicList;
            int size = list.size();
            // With an odd count the last topic is marked alone. For example, 5 topics mark index
            // 4; an even count marks none. The flag is never cleared here.
            if (size % 2 != 0) {
                list.get(size - 1).setAlone(true);
            }
            // The plate name string goes in as a header item ahead of that plate's topics.
            topicItems.add(item.getPlateName());
            topicItems.addAll(list);
        }
        if (topicAdapter == null) {
            if (mainList == null) {
                return;
            }
            GridLayoutManager glm = new GridLayoutManager(activity, 2);
            // Every position spans both columns, so each item takes the full width of the
            // two-column grid.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
            mainList.setLayoutManager(glm);
            if (topics == null) {
                return;
            }
            topicAdapter = new TopicListAdapter(topicItems, activity);
            topicAdapter.setFragment(fragment);
            mainList.setAdapter(topicAdapter);
            mainList.setFocusable(false);
            topicAdapter.notifyDataSetChanged();
        } else {
            topicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created at field initialisation, so it runs on the looper of the thread that constructs the
     * adapter. Message 1 scrolls concernList 45dp to the right; message 2 steps the notice pager.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    concernList.smoothScrollBy(ViewUtil.dip2px(activity, 45), 0);
                    break;
                case 2:
                    // advance the notice pager and schedule the next step
                    int item = (Integer)msg.obj;
                    noticePager.setCurrentItem(item);
                    scheduleNextNotice(item);
                    break;
            }
        }
    };
}
