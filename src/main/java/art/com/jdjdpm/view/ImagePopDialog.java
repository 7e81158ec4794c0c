/*
 * Displays a remote image in a cancelable dialog. loadImage hands the URL to Picasso, and the
 * Target callback resizes the ImageView to the bitmap's shape before setting it. Failures and the
 * placeholder stage leave the view unchanged.
 */
package art.com.jdjdpm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 弹框 显示图片
 */
public class ImagePopDialog extends Dialog {
	private Context context;
	/**
	 * Held in a field because Picasso keeps only a weak reference to a Target; a local one could
	 * be collected before the bitmap arrives.
	 */
	private Target target;
	private ImageView imageView;

	public ImagePopDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(final Context context) {
		this.context = context;

		target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
				// Keeps the view's width and derives the height from it, together with the
				// bitmap's height and width, through AppHelper.scaleByRatio.
				layoutParams.height = AppHelper.scaleByRatio(layoutParams.width, height, width);
				imageView.setLayoutParams(layoutParams);
				imageView.setImageBitmap(bitmap);
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {

			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {

			}
		};

		View root = LayoutInflater.from(context).inflate(R.layout.layout_img_pop_dialog, null, false);
		setContentView(root);

		imageView = (ImageView) root.findViewById(R.id.iv);

		this.setCancelable(true);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	public void loadImage(String imgUrl) {
		Picasso.with(context).load(imgUrl).into(target);
	}
}
