/*
 * Builds a cancelable dialog that shares an image URL or saves the remote image to storage.
 * ShareDialogHelper owns the dialog, inflates its content and handles both taps. setShareUrl must
 * be called before a tap does anything beyond closing.
 */
package art.com.jdjdpm.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.common.AppHelper;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

public class ShareDialog extends Dialog {
	/**
	 * Private, so dialogs are created only through ShareDialogHelper.
	 */
	private ShareDialog(Context context) {
		super(context);
	}

	public static class ShareDialogHelper implements View.OnClickListener {
		private String shareUrl;
		private ShareDialog dialog;
		private Activity activity;

		public ShareDialogHelper(final Activity activity) {
			this.activity = activity;
			dialog = new ShareDialog(activity);

			View v = LayoutInflater.from(activity).inflate(R.layout.dialog_img_share, null);
			View tv_share = v.findViewById(R.id.tv_share);
			View tv_save = v.findViewById(R.id.tv_save);
			tv_share.setOnClickListener(this);
			tv_save.setOnClickListener(this);

			dialog.getWindow().setLayout(ViewUtil.dip2px(activity, 10), WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = ViewUtil.dip2px(activity, 10);
			dialog.getWindow().setAttributes(lp);

			dialog.setContentView(v);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
		}

		public ShareDialog getDialog() {
			return dialog;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tv_share:
					// Share passes the URL as given and closes the dialog at once, even when the
					// URL is empty.
					if (!TextUtils.isEmpty(shareUrl)) {
						AppHelper.shareImageUrl(activity, shareUrl);
					}
					dialog.dismiss();
					break;
				case R.id.tv_save:
					// Save prefixes AppConfig.uploadUrl. With an empty URL it does nothing and
					// leaves the dialog open.
					if (!TextUtils.isEmpty(shareUrl)) {
						// One timestamp serves as the file name passed to saveRemoteImage and in
						// the path shown by the toast, so the two match.
						final String timestamp = "" + System.currentTimeMillis();
						AppHelper.saveRemoteImage(activity, AppConfig.uploadUrl + shareUrl, "hml", timestamp, new AppHelper.ResultCallback() {
							@Override
							public void onResult(boolean result) {
								String path = "hml/" + timestamp + ".jpg";
								ActivityUtil.toast(activity, (result ? "海报已保存至:" + path : "保存失败"));
								// Closes only once the save reports back, whether it succeeded or
								// failed.
								dialog.dismiss();
							}
						});
					}
					break;
			}
		}
	}
}
