/*
 * Shows one artwork's detail as a RecyclerView with one or two rows. Row 0 is the info card:
 * banner carousel, name, price, author, size, library number and the HTML description. Row 1
 * exists only when the image-detail string is non-empty and holds a nested list of images drawn by
 * ImageAdapter. Because the position is also the view type, each row gets its own layout. The HTML
 * is parsed on a worker thread whose image getter fetches every picture through Picasso. The
 * result comes back through a Handler that stores it in detailText and rebinds row 0, so the first
 * bind with HTML returns early and the second one fills the views.
 */
package art.com.jdjdpm.part.art.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.art.model.ArtDetail;
import art.com.jdjdpm.part.main.adapter.BannerAdapter;
import art.com.jdjdpm.part.user.ImageListActivity;
import art.com.jdjdpm.view.Banner;

import com.ken.androidkit.util.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class ArtDetailAdapter extends RecyclerView.Adapter<ArtDetailAdapter.DetailHolder> {
	private Activity activity;
	private ArtDetail detail;
	private Picasso picasso;

	private List<String> bannerImages;

	/**
	 * Bound to the looper of the thread that builds the adapter, so the worker thread's result is
	 * handled back on that thread. what == 1 is the only message sent, and it carries the parsed
	 * Spanned.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				detailText = (CharSequence) msg.obj;
				// Rebinding row 0 makes bindDetailInfo see a non-null detailText, so it skips
				// parsing and fills every view.
				notifyItemChanged(0);
			}
		}
	};

	/**
	 * This stays null until the HTML is parsed. bindDetailInfo checks whether it is null to
	 * decide if parsing still has to start, so HTML that parses to empty text is parsed once.
	 */
	private CharSequence detailText;

	public ArtDetailAdapter(Activity activity, ArtDetail detail) {
		this.activity = activity;
		this.detail = detail;
		picasso = Picasso.with(this.activity);
	}

	// 在后台线程解析 HTML 详情并加载其中的图片，完成后交给 handler 刷新
	private void loadHtmlDetail(final String html) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Html.fromHtml calls this for each image tag on this worker thread, which is why
				// the blocking Picasso get is allowed here. Returning null leaves that image out
				// of the text.
				Html.ImageGetter imageGetter = new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String s) {
						Drawable d = null;
						try {
							d = new BitmapDrawable(picasso.load(s).get());
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}

						// The target width is the screen width minus dip2px(activity, 16). For
						// example, if dip2px returns 48 on a 1080px screen, the width is 1032. The
						// height comes from scaleByRatio on that width and the drawable's
						// intrinsic height and width.
						int desiredWidth = ViewUtil.getWIDTH_PIXELS(activity) - ViewUtil.dip2px(activity, 16);
						int desiredHeight = AppHelper.scaleByRatio(desiredWidth, d.getIntrinsicHeight(), d.getIntrinsicWidth());
						d.setBounds(0, 0, desiredWidth, desiredHeight);

						return d;
					}
				};

				Spanned spanned = Html.fromHtml(html, imageGetter, null);
				Message message = Message.obtain();
				message.what = 1;
				message.obj = spanned;
				handler.sendMessage(message);
			}
		}).start();
	}

	public class DetailHolder extends RecyclerView.ViewHolder {

		public DetailHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Splits the comma-separated image list, and each piece becomes one row of the nested list. A
	 * new layout manager and adapter are set on every bind.
	 */
	private void bindImages(DetailHolder holder) {
		RecyclerView recyclerView = (RecyclerView) holder.itemView;

		List<String> pics = Arrays.asList(detail.getImgDetails().split(","));

		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(new ImageAdapter(activity, pics));
	}

	private void bindDetailInfo(DetailHolder holder) {
		String detailHtml = detail.getDetail();
		// With non-empty HTML and no parsed text yet, this bind only starts parsing and leaves the
		// views untouched; the handler's notifyItemChanged(0) brings control back here. Null or
		// empty HTML skips parsing and shows empty description text.
		if (!TextUtils.isEmpty(detailHtml) && null == detailText) {
			loadHtmlDetail(detailHtml);
			return;
		}

		Banner banner = holder.itemView.findViewById(R.id.banner);
		TextView name = holder.itemView.findViewById(R.id.tv_name);
		TextView price = holder.itemView.findViewById(R.id.tv_price);
		TextView author = holder.itemView.findViewById(R.id.tv_author);
		TextView size = holder.itemView.findViewById(R.id.tv_size);
		// This local TextView named detail hides the ArtDetail field, so the code below reaches
		// the artwork through this.detail.
		TextView detail = holder.itemView.findViewById(R.id.tv_detail);
		TextView lib = holder.itemView.findViewById(R.id.tv_lib_num);

		detail.setText(null == detailText ? "" : detailText);

		// The whole array goes to ImageListActivity, and the index of the tapped entry in
		// bannerImages becomes the start position.
		final String[] images = this.detail.getCarouselImage().split(",");
		bannerImages = Arrays.asList(images);

		banner.setDimensionRatio("H,1:1");
		banner.setOnItemClickListener(new BannerAdapter.OnBannerClickListener() {
			@Override
			public void onItemClick(Object item) {
				Intent intent = new Intent(activity, ImageListActivity.class);
				// With duplicate URLs, indexOf returns the index of the first match.
				intent.putExtra("position", bannerImages.indexOf(item));
				intent.putExtra("images", images);
				activity.startActivity(intent);
			}
		});
		banner.setData(bannerImages);

		name.setText(this.detail.getName());
		price.setText("单价 ￥" + AppHelper.trimZeros(this.detail.getSellingPrice().doubleValue()));
		author.setText(String.format("作者 %s", this.detail.getAuthor()));
		size.setText(String.format("规格 %s", this.detail.getSize()));

		lib.setText(String.format("库号 %s", this.detail.getLibraryNumber()));
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		switch (viewType) {
			case 0:
				view = LayoutInflater.from(activity).inflate(R.layout.item_art_detail, parent, false);
				break;
			case 1:
				// Row 1 is a RecyclerView built in code: full width, wrapped height and 20px
				// padding on every side. bindImages fills it.
				RecyclerView recyclerView = new RecyclerView(activity);
				RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				view = recyclerView;
				recyclerView.setPadding(20, 20, 20, 20);
				view.setLayoutParams(params);
				break;
			default:

				break;
		}
		return new DetailHolder(view);
	}

	@Override
	public void onBindViewHolder(DetailHolder holder, int position) {
		switch (position) {
			case 0:
				bindDetailInfo(holder);
				break;
			case 1:
				bindImages(holder);
				break;
			default:

				break;
		}
	}

	@Override
	public int getItemCount() {
		// TextUtils.isEmpty also treats null as empty, so a missing image list leaves only the
		// info row.
		if (TextUtils.isEmpty(detail.getImgDetails()))
			return 1;
		return 2;
	}
}
