/*
 * Lists notices with title and creation date in a RecyclerView; tapping a row opens that notice's
 * detail page through WebUtils.dispatchUrl with mode 3 and the same news-detail address
 * NoticeListAdapter uses. The holder caches the two text views once, and onBindViewHolder refills
 * them and replaces the click handler on each rebind. Unlike the other adapters, the constructor
 * takes the list before the context.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.main.model.Notice;
import art.com.jdjdpm.web.WebUtils;

import java.util.List;

public class NoticeRecyclerAdapter extends RecyclerView.Adapter<NoticeRecyclerAdapter.NoticeViewHolder> {
    public List<Notice> notices;
    public Context context;

    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;

        /**
         * Lookups run once per inflated row, not on every bind.
         */
        public NoticeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public NoticeRecyclerAdapter(List<Notice> notices, Context context) {
        this.notices = notices;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        final Notice notice = notices.get(position);
        holder.titleView.setText(notice.getTitle());
        // createDate is shown as it is stored, with no date formatting.
        holder.timeView.setText(notice.getCreateDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.dispatchUrl(context, 3, "http://pm.app.example/news/HMNewsDetail.do?id=" + notice.getId());
            }
        });
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice_list, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list rather than throwing.
        if (notices != null) {
            return notices.size();
        } else {
            return 0;
        }

    }
}
