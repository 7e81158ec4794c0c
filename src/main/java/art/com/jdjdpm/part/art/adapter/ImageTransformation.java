/*
 * A Picasso transformation that returns the bitmap unchanged but resizes the target ImageView. The
 * new size is the view's current width and a height scaled from the bitmap's proportions. The
 * layout change is posted with runOnUiThread, because transform can run off the main thread.
 */
package art.com.jdjdpm.part.art.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.com.jdjdpm.common.AppHelper;

import com.squareup.picasso.Transformation;

public class ImageTransformation implements Transformation {
	public ImageView view;
	public Activity activity;

	public ImageTransformation(Activity activity, ImageView view) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public Bitmap transform(Bitmap bitmap) {
		// Reads the view's width when transform runs. A view that has not yet been laid out
		// reports 0, and that 0 then also feeds the height calculation.
		final int desiredWidth = view.getWidth();
		final int desiredHeight = AppHelper.scaleByRatio(desiredWidth, bitmap.getHeight(), bitmap.getWidth());

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = desiredWidth;
				params.height = desiredHeight;
				view.setLayoutParams(params);
			}
		});
		return bitmap;
	}

	@Override
	public String key() {
		return "transformation desiredWidth";
	}
}
