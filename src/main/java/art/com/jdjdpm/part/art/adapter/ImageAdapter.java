/*
 * Shows a list of images. Each image sits in a full-width ImageView built in code and is loaded by
 * Picasso from AppConfig.uploadUrl plus the entry, with the memory cache turned off. An
 * ImageTransformation resizes each view to fit the loaded bitmap's proportions. A view drops its
 * drawable when detached, and when it is attached again without a drawable it binds itself once
 * more.
 */
package art.com.jdjdpm.part.art.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import art.com.jdjdpm.config.AppConfig;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
	private Activity activity;
	private List<String> images;
	private Picasso picasso;

	public ImageAdapter(Activity activity, List<String> images) {
		this.activity = activity;
		this.images = images;
		picasso = Picasso.with(activity);
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;

		public ImageViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView;
		}
	}

	@Override
	public void onBindViewHolder(ImageViewHolder holder, int position) {
		String url = images.get(position);
		// NO_CACHE skips the memory-cache lookup and NO_STORE keeps the result out of it, so every
		// bind fetches the image again.
		picasso.load(AppConfig.uploadUrl + url).
				transform(new ImageTransformation(this.activity, holder.image))
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(holder.image);
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView image = new AppCompatImageView(this.activity) {
			@Override
			protected void onAttachedToWindow() {
				super.onAttachedToWindow();
				// A view attached again without a rebind, e.g. from a view cache, loads the image
				// that detaching cleared.
				if (getWindowAttachCount() > 1 && getDrawable() == null) {
					RecyclerView parent = (RecyclerView) getParent();
					onBindViewHolder((ImageViewHolder) parent.getChildViewHolder(this), parent.getChildLayoutPosition(this));
				}
			}

			@Override
			protected void onDetachedFromWindow() {
				super.onDetachedFromWindow();
				// Emptying the view here is what the attach check above looks for before it
				// reloads.
				setImageDrawable(null);
			}
		};

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		image.setLayoutParams(params);
		// FIT_XY stretches the bitmap to whatever size the transformation gives the view.
		image.setScaleType(ImageView.ScaleType.FIT_XY);

		return new ImageViewHolder(image);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		if (images == null)
			return 0;
		return images.size();
	}
}
