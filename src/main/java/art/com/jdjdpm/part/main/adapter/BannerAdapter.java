/*
 * Feeds a looping image carousel from a list of ImageSource objects or path strings. getCount
 * reports a thousand copies of the list, and instantiateItem folds each pager position back onto a
 * real item with a modulo and builds a full-width URLImageView for it. Each page view is added to
 * the container on creation and removed by destroyItem, and the view itself serves as the pager's
 * page key.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.view.ImageSource;
import art.com.jdjdpm.view.URLImageView;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    public List items;
    public Context context;
    public OnBannerClickListener listener;

    public BannerAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            // With 3 items the pager sees 3000 pages, so swiping rarely reaches either end.
            return items.size() * 1000;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 1504 with 3 items gives 1504 % 3 = 1, the second item; getCount returns 0 for
        // an empty list, so this modulo never divides by zero.
        final Object item = items.get(position % items.size());
        URLImageView imageView = new URLImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        String path = "";
        if (item instanceof ImageSource) {
            //图片轮播
            path = ((ImageSource) item).getImagePath();
        } else if (item instanceof String) {
            path = ((String) item).replace("-wh", "");
        }
        imageView.setSrc(AppConfig.uploadUrl + path);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        // The listener is read when the page is built, so a listener set later only reaches pages
        // created afterwards.
        if (listener != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

        return imageView;
    }

    public interface OnBannerClickListener {

        void onItemClick(Object item);
    }

}
