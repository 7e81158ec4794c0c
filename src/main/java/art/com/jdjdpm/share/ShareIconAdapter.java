/*
 * Backs the share popup's grid. Each cell inflates image_text_item and shows one ShareItem's icon
 * and label. A ViewHolder kept in the view tag lets recycled cells skip inflation.
 */
package art.com.jdjdpm.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.List;

public class ShareIconAdapter extends BaseAdapter {
	/**
	 * The caller's list reference is kept as-is, so the adapter shows whatever that list holds
	 * when the grid redraws.
	 */
	List<ShareHelper.ShareItem> items;
	Activity activity;
	
	public ShareIconAdapter(List<ShareHelper.ShareItem> list, Activity activity) {
		this.items = list;
		this.activity = activity;
		int itemWidth = (ViewUtil.getWIDTH_PIXELS(activity)- ViewUtil.dip2px(activity, 50.0F))/4;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every item reports id 0, so id-based lookups cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		ViewHolder holder;
		// A recycled view already carries its ViewHolder in the tag, so only new views are
		// inflated.
		if (view == null) {
			view = ActivityUtil.getInflater(activity,R.layout.image_text_item);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		ShareHelper.ShareItem item = items.get(i);
		
		holder.getImageView().setImageResource(item.getIconRes());
		holder.getTextView().setText(item.getLabel());
		
		return view;
	}

	 class ViewHolder {
		View itemView;
		ImageView imageView;
		TextView textView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		/**
		 * Returns the cached field when it is set; otherwise it searches itemView for R.id.image
		 * each time it is called.
		 */
		public ImageView getImageView() {
			ImageView image = this.imageView;
			return image == null ? (ImageView) this.itemView.findViewById(R.id.image) : image;
		}

		public TextView getTextView() {
			TextView text = this.textView;
			return text == null ? (TextView) this.itemView.findViewById(R.id.text) : text;
		}
	}

}
