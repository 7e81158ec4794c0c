/*
 * Cycles notice titles through a ViewPager as a looping ticker. Like BannerAdapter, getCount
 * multiplies the list size by 1000 and instantiateItem maps positions back with a modulo. Each
 * page inflates item_news and shows the title, and a tap passes a news-detail address carrying the
 * notice id to WebUtils.dispatchUrl with mode 3.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.main.model.Notice;
import art.com.jdjdpm.web.WebUtils;

import java.util.List;

public class NoticeListAdapter extends PagerAdapter {
    public Context context;
    public List<Notice> notices;

    public NoticeListAdapter(Context context, List<Notice> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (notices == null) {
            return 0;
        } else {
            // An empty list yields 0 here, which keeps the modulo in instantiateItem from dividing
            // by zero.
            return notices.size() * 1000;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 4 notices, position 2001 gives 2001 % 4 = 1, the second notice.
        final Notice notice = notices.get(position % notices.size());
        View view = LayoutInflater.from(context).inflate(R.layout.item_news, container, false);
        TextView tv_mes = (TextView) view.findViewById(R.id.tv_mes);
        tv_mes.setText(notice.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.dispatchUrl(context, 3, "http://pm.app.example/news/HMNewsDetail.do?id=" + notice.getId());
            }
        });
        // The inflated view is both added and returned, so isViewFromObject matches it and
        // destroyItem can remove it.
        container.addView(view);
        return view;
    }
}
