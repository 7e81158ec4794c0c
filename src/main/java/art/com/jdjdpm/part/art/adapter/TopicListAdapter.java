/*
 * Shows a mixed list: String entries become section titles and every other entry becomes a
 * TopicBean card with a picture, title and status label. Tapping a card builds a page URL from the
 * topic's id (or its topicId when useTopicId is set), type and title, URL-encodes it and hands it
 * to WebUtils. The page opens through the fragment if one was set, and otherwise through the
 * context. With useTopicId, each card is narrowed to one third of the screen and padded. setItems
 * swaps in a new list and refreshes every row.
 */
package art.com.jdjdpm.part.art.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.art.model.TopicBean;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ViewUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

//专场列表，字符串项作为分组标题显示
public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {
	/**
	 * A raw List of String titles and TopicBean entries. Any entry that is not a String is cast to
	 * TopicBean when bound.
	 */
	public List items;
	public Context context;
	//请求静态图片
	public Picasso picasso;

	public boolean useTopicId = false;  //为 true 时跳转使用 topicId，并按三列宽度显示

	/**
	 * When set, card taps open the page with WebUtils.startWebActivity through this fragment;
	 * otherwise dispatchUrl with the context is used.
	 */
	public Fragment fragment = null;

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public TopicListAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
		picasso = Picasso.with(context);
	}

	public void setItems(List items){
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 for String titles and 1 for every other entry, so each kind inflates its own
		// layout.
		return items.get(position) instanceof String ?
				0 : 1;
	}

	@Override
	public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = viewType == 0 ? LayoutInflater.from(context).inflate(R.layout.title_topic_list, parent, false) :
				LayoutInflater.from(context).inflate(R.layout.item_topic_list, parent, false);

		return new TopicViewHolder(v);
	}

	@Override
	public void onBindViewHolder(TopicViewHolder holder, int position) {

		Object item = items.get(position);
		switch (getItemViewType(position)) {
			case 0://标题
				TextView title = holder.itemView.findViewById(R.id.tv_name);

				if (null != item)
					title.setText(item.toString());

				holder.itemView.setOnClickListener(null);
				break;
			case 1://专场
				final TopicBean topic = (TopicBean) item;

				ImageView logo = (ImageView) holder.itemView.findViewById(R.id.img);
				TextView titleView = (TextView) holder.itemView.findViewById(R.id.tv_title);
				TextView state = (TextView) holder.itemView.findViewById(R.id.tv_state_n);

				int status = topic.getStatus();
				// Status values other than 1, 2 and 3 leave the label empty.
				String statusText = "";
				titleView.setText(topic.getTitle());
				//状态：1 待开始 2 抢拍中 3 已售罄
				if (status == 1) {
					statusText = "待开始";
				} else if (status == 2) {
					statusText = "抢拍中";
				} else if (status == 3) {
					statusText = "已售罄";
				}

				// The background and white text color are the same for every status; only the
				// label text changes.
				state.setBackground(context.getResources().getDrawable(R.drawable.topic_state_ed));
				state.setTextColor(Color.WHITE);
				state.setText(statusText);

				//指定高宽
				ConstraintLayout.LayoutParams logoLayoutParams = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
				//H, 345 : 150
				logoLayoutParams.dimensionRatio = "h,345:150";
				String pic_url = topic.getPicUrl();

				if (useTopicId) {
					RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
					// Fits three cards across: the screen width minus six 5dp gaps, divided by 3.
					// For example, a 1080px screen where dip2px(5) is 15 gives (1080 - 90) / 3 =
					// 330px.
					itemParams.width = (ViewUtil.getWIDTH_PIXELS(context) - ViewUtil.dip2px(context, 5) * 6) / 3;
					holder.itemView.setLayoutParams(itemParams);

					pic_url = topic.getPicUrl();

					//设置填充
					View card = holder.itemView.findViewById(R.id.cl);
					card.setPadding(ViewUtil.dip2px(context, 5), ViewUtil.dip2px(context, 5),
							ViewUtil.dip2px(context, 5), ViewUtil.dip2px(context, 5));
				}

				picasso.load(AppConfig.uploadUrl + pic_url).into(logo);
				// The new dimension ratio takes effect only when the params are set back on the
				// logo here.
				logo.setLayoutParams(logoLayoutParams);
				//设置点击事件
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Long id = topic.getId();
						// Uses getTopicId when useTopicId is set, otherwise getId. Either value
						// becomes text by string concatenation, so a null value turns into the
						// text "null".
						String replacement = useTopicId ? topic.getTopicId() + "" : id + "";
						String url = "http://pm.artmarket.example//seller/HMSellerArtList.do?topic-id=" + replacement;
						// Type and title are appended after "**!" separators. Then the whole URL,
						// scheme included, is encoded before it reaches WebUtils.
						url += ("**!" + topic.getType() + "**!" + topic.getTitle());

						try {
							// Every Java platform supports UTF-8, so the
							// UnsupportedEncodingException catch below is not reached.
							url = URLEncoder.encode(url, "utf-8");
							if (null != fragment) {
								WebUtils.startWebActivity(fragment, url);
							} else {
								WebUtils.dispatchUrl(context, 3, url);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return null == items ? 0 : items.size();
	}

	public class TopicViewHolder extends RecyclerView.ViewHolder {

		public TopicViewHolder(View itemView) {
			super(itemView);
		}
	}
}
