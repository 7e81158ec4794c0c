/*
 * Builds a centered loading dialog that touches outside cannot close, with an optional message and
 * an animated image. The static show method creates a new dialog each time and stores it in a
 * static field but does not display it; the caller still calls the inherited instance show().
 * setMessage and onWindowFocusChanged act on that static field, and dismiss clears it. Because the
 * field is shared, these calls always work on the most recently created dialog.
 */
package art.com.jdjdpm.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;

public class LoadingDialog extends Dialog {
    private static LoadingDialog instance=null;
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog show(Context context) {
        instance = new LoadingDialog(
                context, R.style.CustomProgressDialog);
        instance.setContentView(R.layout.customprogressdialog);
        WindowManager.LayoutParams layoutParams= instance.getWindow().getAttributes();
        layoutParams .gravity = Gravity.CENTER;
        instance.setCanceledOnTouchOutside(false);
        instance.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });

        return instance;
    }

    public void release(){
        instance=null;
        System.gc();
    }

    public LoadingDialog setMessage(String msg) {
        TextView messageTextView = (TextView)instance.
                findViewById(R.id.id_tv_loadingmsg);

        if (messageTextView != null) {
            messageTextView.setText(msg);
        }

        // Returns the static instance so that calls can be chained after show.
        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Once dismiss has cleared the static field, later focus changes are ignored.
        if (instance == null) {
            return;
        }

        ImageView loadingImageView = (ImageView) instance
                .findViewById(R.id.loadingImageView);

        // The image's background must be an AnimationDrawable, or the cast fails. The animation
        // starts on a focus change rather than at creation, so the window is attached by the time
        // it runs.
        if (loadingImageView != null) {
            // 获取ImageView背景上的AnimationDrawable动画对象
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
                    .getBackground();
            // 运行AnimationDrawable对象
            animationDrawable.start();
        }
    }
}
