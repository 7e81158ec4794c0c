/*
 * Wraps a ViewPager and a CirclePageIndicator, inflated from one layout, into an auto-advancing
 * banner. setData copies the caller's list, builds the BannerAdapter once and on later calls only
 * refreshes it, and sizes the indicator to the item count. Auto-advance runs on the handler: start
 * posts a delayed message carrying the next page index, each delivered message moves the pager and
 * posts the following one, and stop removes pending ones.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.main.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Banner extends LinearLayout {

    private ViewPager pager;
    private CirclePageIndicator indicator;
    /**
     * Owned copy of the caller's items; this same list instance goes to the adapter and is later
     * cleared and refilled rather than replaced.
     */
    private List data;
    private PagerAdapter adapter;

    /**
     * Handed to the adapter only when setData first creates it, so it must be set before the first
     * setData call to take effect.
     */
    private BannerAdapter.OnBannerClickListener itemClickListener;

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.banner, this);

        pager = findViewById(R.id.vp_banner);
        indicator = findViewById(R.id.ci_banner);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    private int getDataSize() {
        return (data == null) ? 0 : data.size();
    }

    // Posts the next page index so the banner advances automatically.
    private void scheduleMessage(int position) {
        // The target index travels boxed in obj and the 0x52 tag in what; that tag is the key used
        // to cancel pending advances. Example: scheduleMessage(2) delivers index 3 after 3.5 s.
        Message msg = new Message();
        msg.obj = position + 1;
        msg.what = 0x52;
        handler.sendMessageDelayed(msg, 3500L);
    }

    public void start() {
        if (handler == null)
            return;
        // Passing -1 makes the first delivered message target index 0.
        scheduleMessage(-1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x52) {
                int posistion = (int) msg.obj;
                // Once the next index reaches the adapter's count the loop ends without posting
                // again, so the banner rests on the last page until start or a swipe schedules
                // more.
                if (posistion >= adapter.getCount())
                    return;
                // A target more than one page away is shown without animation; e.g. after start
                // the target is 0, and if the pager sits on page 3, off is 3 and it jumps instead
                // of sliding back across pages.
                int off = Math.abs(pager.getCurrentItem() - posistion);
                if (off > 1)
                    pager.setCurrentItem(posistion, false);
                else
                    pager.setCurrentItem(posistion);
                scheduleMessage(posistion);
            }
        }
    };


    @Override
    public Handler getHandler() {
        return handler;
    }

    public void stop() {
        if (handler == null)
            return;
        handler.removeMessages(0x52);
    }

    public void setData(List data) {
        if (adapter == null) {
            this.data = new ArrayList();
            if (data != null) this.data.addAll(data);
            adapter = new BannerAdapter(getContext(), this.data);
            ((BannerAdapter) adapter).setListener(itemClickListener);
            pager.setAdapter(adapter);
            indicator.setPointsnum(getDataSize());
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (getDataSize() == 0) return;
                    // The modulo maps a pager position onto a dot; e.g. 5 items and position 7
                    // selects dot 2.
                    indicator.selectPoint(position % Banner.this.data.size());
                }

                @Override
                public void onPageSelected(int position) {
                    // Any page change, manual or automatic, cancels the pending advance and
                    // restarts the 3.5 s wait from the newly selected page.
                    handler.removeMessages(0x52);
                    scheduleMessage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            this.data.clear();
            if (data != null)this.data.addAll(data);
            indicator.setPointsnum(getDataSize());
            adapter.notifyDataSetChanged();
        }
    }

    public void setDimensionRatio(String ratio){
        // The cast requires the pager's parent in the inflated layout to be a ConstraintLayout;
        // ratio takes ConstraintLayout's format such as "16:9".
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pager.getLayoutParams();
        params.dimensionRatio = ratio;
        pager.setLayoutParams(params);
    }

    public void setOnItemClickListener(BannerAdapter.OnBannerClickListener listener) {
        this.itemClickListener = listener;
    }
}
