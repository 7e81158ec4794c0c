/*
 * Shows a non-cancelable dialog with two tappable views. Either tap closes it, and the phone view
 * also asks AppHelper to place a call to AppConfig.servicePhone.
 */
package art.com.jdjdpm.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.common.AppHelper;

public class AppealDialog extends Dialog implements View.OnClickListener {
	private Context context;

	public AppealDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_appeal, null);
		View tvPhone = dialogView.findViewById(R.id.tv_phone);
		TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
		tvOk.setOnClickListener(this);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		tvPhone.setOnClickListener(this);
		setContentView(dialogView);
		// Back press and outside taps do not close it, so the two click handlers are the only
		// exits.
		setCancelable(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_phone:
				// The call request needs an Activity, so when the dialog is built from another
				// Context the phone tap only closes the dialog.
				if (context instanceof Activity)
					AppHelper.requestCallPhone((Activity) context, AppConfig.servicePhone);
				break;
		}
		dismiss();
	}
}
