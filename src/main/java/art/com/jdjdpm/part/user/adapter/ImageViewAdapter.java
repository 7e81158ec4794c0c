/*
 * Feeds a ViewPager with zoomable pages, one GestureImageView per image path, each loaded by
 * Picasso from AppConfig.uploadUrl plus the path. instantiateItem creates and adds the view and
 * returns that same view as the page key, which isViewFromObject compares by identity and
 * destroyItem removes.
 */
package art.com.jdjdpm.part.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import art.com.jdjdpm.config.AppConfig;

import com.polites.android.GestureImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageViewAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;
    private final Picasso picasso;

    public ImageViewAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        picasso = Picasso.with(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page's view is removed by identity: the pager's child order does not follow the
        // page positions.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String data = imageUrls.get(position);
        // A new view is created for each page; no page view is reused for another position.
        GestureImageView imageView = new GestureImageView(context);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(params);
        // Every "-wh" in the path is removed before loading, so "a-wh.jpg" loads as "a.jpg".
        if (data.contains("-wh"))
        {
            data = data.replace("-wh","");
        }
        picasso.load(AppConfig.uploadUrl+data).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
