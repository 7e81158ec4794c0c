/*
 * Splits the classify list into ViewPager pages of four buttons each. getCount rounds the entry
 * count up to whole pages. instantiateItem inflates a page, and bindButtons fills that page's
 * horizontal RecyclerView with a ClassifyAdapter over its slice of the list. destroyItem removes
 * the page view when the pager releases it.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.Classify;

import java.util.List;

public class TopBottonsMainAdapter extends PagerAdapter {

    public Context context;
    public List<Classify> classifies;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        int size = classifies.size();
        if (size == 0) return 0;
        // Ten entries give ceil(10 / 4.0) = 3 pages; the double cast keeps integer division from
        // rounding 2.5 down to 2.
        return (int) Math.ceil((double) size / 4);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_topbotton_main, container, false);
        bindButtons(view, position);
        container.addView(view);
        return view;
    }

    private void bindButtons(View view, int position) {
        // four buttons per page
        int start = position * 4, end = start + 4;
        // On the last page of ten entries, start is 8 and end 12, clamped to 10, so the page holds
        // two buttons.
        end = end > classifies.size() ? classifies.size() : end;
        // subList is a view backed by classifies, so structural changes to the full list
        // invalidate slices already handed to adapters.
        List<Classify> subItems = classifies.subList(start, end);
        RecyclerView recyclerView = view.findViewById(R.id.rv_top_button);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new ClassifyAdapter(context, subItems));
    }
}
