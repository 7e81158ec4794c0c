/*
 * Builds a registration-protocol dialog whose OK action only goes through once the user has
 * scrolled the text to the bottom. create inflates the layout, initViews binds the buttons and
 * title bar and attaches a ScrollListener, and the setters then fill in text and listeners.
 * Reaching the bottom starts a CountdownTask that sets the static agreeRead flag and restyles
 * okButton. Clicks on cancel, OK and the close icon that are routed to this class land in onClick,
 * which dispatches by view id.
 */
package art.com.jdjdpm.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.R;
import art.com.jdjdpm.view.SmartScrollView;

public class ProtocolDialog extends Dialog implements View.OnClickListener {
    private Button cancelButton;
    /**
     * Package-private so CountdownTask can change its text and color through ScrollListener.
     */
    Button okButton;
    private TextView messageView;

    private OnClickListener okListener;
    private OnClickListener cancelListener;

    /**
     * Static, so once a countdown finishes the flag holds for every ProtocolDialog in the process.
     * ScrollListener starts no more countdowns while it is true.
     */
    static boolean agreeRead;

    public ProtocolDialog(Context context, int themeResId){
        super(context,themeResId);
    }

    public static ProtocolDialog create(Context context,
                                            String message,
                                            String okText,
                                            String cancelText,
                                            DialogInterface.OnClickListener okClickListener,
                                            DialogInterface.OnClickListener cancelClickListener,
                                            Boolean cancelable) {
        ProtocolDialog dialog = new ProtocolDialog(context, R.style.ProtocolDialog);
        dialog.setContentView(R.layout.protocoldialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // cancelable is a Boolean that is unboxed here, so passing null throws a
        // NullPointerException.
        dialog.setCanceledOnTouchOutside(cancelable);
        // Returning false leaves every key, including Back, to the dialog's default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event) {
                return false;
            }
        });
        // Views must be bound before the setters below, because the setters dereference them.
        initViews(dialog);
        dialog.setMessage(message);
        dialog.setOkText(okText);
        dialog.setCancelText(cancelText);
        dialog.setOkListener(okClickListener);
        dialog.setCancelListener(cancelClickListener);
        return dialog;
    }
    SmartScrollView scrollView;
    private static void initViews(ProtocolDialog dialog) {
        dialog.cancelButton = dialog.findViewById(R.id.btn_cancle);
        dialog.okButton = dialog.findViewById(R.id.btn_ok);
        dialog.messageView = dialog.findViewById(R.id.tv_message);

        dialog.scrollView = dialog.findViewById(R.id.scrollview);

        dialog.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        TextView tv = dialog.findViewById(R.id.title);
        tv.setText("注册协议");
        ImageView iv =  dialog.findViewById(R.id.right);
        iv.setImageResource(R.mipmap.blue_close);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(dialog);
        // Each dialog gets its own listener, which reads this dialog's scrollView and okButton.
        dialog.scrollView.setOnScrollChangeListener(new ScrollListener(dialog));
    }

    /**
     * 设置取消按钮文字
     */
    public void setCancelText(String cancelText) {
        if (cancelText == null) {
            return;
        }
        cancelButton.setText(cancelText);
    }

    /**
     * 设置取消按钮监听
     */
    public void setCancelListener(OnClickListener listener) {
        // Without a listener the cancel button just dismisses the dialog. With a listener, the
        // click is routed through onClick.
        if (listener == null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            cancelButton.setOnClickListener(this);
            this.cancelListener = listener;
        }
    }

    /**
     * 设置消息内容
     */
    public void setMessage(String message) {
        if (message == null) {
            return;
        }
        messageView.setText(message);
    }

    public void setMessageHtml(String message) {
        if (message == null) {
            return;
        }
        // Html.fromHtml renders the tags as styled text instead of showing them literally.
        messageView.setText(Html.fromHtml(message));
    }
    /**
     * 设置确认按钮文字
     */
    public void setOkText(String okText) {
        if (okText == null) {
            return;
        }
        okButton.setText(okText);
    }

    /**
     * 设置确认按钮监听
     */
    public void setOkListener(OnClickListener listener) {
        // A null listener leaves okButton's click handler as it was.
        if (listener == null) {
            return;
        }
        okButton.setOnClickListener(this);
        this.okListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle: {
                // Passes 2 as the which value for cancel and 1 for OK below, so a listener shared
                // between both buttons can tell them apart by these numbers.
                cancelListener.onClick(this, 2);
                break;
            }
            case R.id.btn_ok: {
                // The scroll position alone decides here; agreeRead is not consulted.
                if(scrollView.isAtBottom()){
                    okListener.onClick(this, 1);

                }else{
                    Toast.makeText(ArtApplication.getContext(),"请先浏览注册协议",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // The close icon in the title bar was given this dialog as its listener in initViews.
            case R.id.right:dismiss();
        }
    }


}
