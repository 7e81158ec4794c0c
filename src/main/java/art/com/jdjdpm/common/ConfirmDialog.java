/*
 * Builds a centered confirm dialog from a layout, wires its message, title, scroll area and two
 * buttons, and sends button clicks to DialogInterface listeners supplied by the caller. Use create
 * rather than the bare constructor. Only create runs bindViews, and every setter reads the view
 * fields that bindViews fills. Clicks on the ok and cancel buttons reach onClick, which forwards
 * them to the stored listener with which set to 1 or 2.
 */
package art.com.jdjdpm.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.view.AlxUrlTextView;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private AlxUrlTextView messageView;
    private Button okButton;

    private Button cancelButton;
    private View divider1, divider2;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ConfirmDialog create(Context context, String message,
                                       String okText, String cancelText,
                                       DialogInterface.OnClickListener okListener,
                                       DialogInterface.OnClickListener cancelListener,
                                       Boolean cancelable) {
        ConfirmDialog dialog = new ConfirmDialog(
                context, R.style.CustomProgressDialog);
        WindowManager.LayoutParams layoutParams;
        // The content view must be set before bindViews runs, because findViewById searches this
        // layout.
        dialog.setContentView(R.layout.customalertdialog);
        layoutParams = dialog.getWindow().getAttributes();
        layoutParams .gravity = Gravity.CENTER;
        // This only controls touches outside the dialog. cancelable is unboxed here, so it must
        // not be null.
        dialog.setCanceledOnTouchOutside(cancelable);
        // The key listener returns false for every key, so back and all other keys keep their
        // default handling.
        dialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });

        bindViews(dialog);

        // A null message or null button text leaves the text from the layout in place.
        dialog.setMessage(message);
        dialog.setOkText(okText);
        dialog.setCancelText(cancelText);

        dialog.setOkListener(okListener);
        dialog.setCancelListener(cancelListener);

        return dialog;
    }

    private static void bindViews(ConfirmDialog dialog) {
        dialog.messageView = (AlxUrlTextView) dialog.findViewById(R.id.msg_dialog);
        dialog.okButton = (Button) dialog.findViewById(R.id.buttonOk);
        dialog.cancelButton = (Button) dialog.findViewById(R.id.buttonCancel);
        dialog.divider2 = dialog.findViewById(R.id.line2);
        dialog.divider1 = dialog.findViewById(R.id.line);
        dialog.scrollView = (ScrollView)dialog.findViewById(R.id.sv_dialog);
        dialog.titleView = (TextView)dialog.findViewById(R.id.tv_title);
    }

    public void setCancelText(String cancelText) {
        if (cancelText == null) return;
        cancelButton.setText(cancelText);
    }
    /**
     * With no listener, the cancel button only dismisses the dialog. Otherwise the dialog itself
     * becomes the click handler, and the stored listener decides whether to dismiss.
     */
    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        if (cancelListener == null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        else {
            cancelButton.setOnClickListener(this);
            this.cancelListener = cancelListener;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        System.gc();
    }
    public void setMessage(String msg) {
        if (msg == null) return;
        messageView.setText(msg);
    }

    public void setMessageGravity(int gravity){
        messageView.setGravity(gravity);
    }

    public void setOkText(String okText) {
        if (okText == null) return;
        okButton.setText(okText);
    }

    /**
     * Unlike setCancelListener, a null listener here attaches no handler at all, so the ok button
     * keeps whatever behaviour the layout gives it.
     */
    public void setOkListener(DialogInterface.OnClickListener okListener) {
        if (okListener == null) return;
        okButton.setOnClickListener(this);
        this.okListener = okListener;
    }

    private ScrollView scrollView;
    private TextView titleView;

    /**
     * The height is in pixels, as with any LayoutParams height.
     */
    public void setScrollHeight(int height) {
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = height;
        scrollView.setLayoutParams(layoutParams);
    }

    public void resetColors(){
        divider1.setBackgroundColor(Color.parseColor("#e5e5e5"));
        divider2.setBackgroundColor(Color.parseColor("#e5e5e5"));
        messageView.setTextColor(Color.BLACK);
        titleView.setTextColor(Color.BLACK);
    }

    public void setTitle(String title){
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * Mode "ok" keeps only the ok button and mode "cancel" keeps only the cancel button. The
     * remaining button is stretched to full width and the second divider is hidden. Any other mode
     * changes nothing, and a null mode throws because equals is called on it.
     */
    public void setButtonMode(String mode) {
        Button btnActive;
        Button btnGone;
        if (mode.equals("ok")) {
            btnActive=okButton;
            btnGone=cancelButton;
        }
        else if (mode.equals("cancel")) {
            btnActive=cancelButton;
            btnGone= okButton;
        }
        else {
            return;
        }
        btnGone.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = btnActive.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        btnActive.setLayoutParams(layoutParams);
        divider2.setVisibility(View.GONE);
    }

    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;

    @Override
    public void onClick(View v) {
        // This class registers itself as the click handler only after it has stored a non-null
        // listener for that button. So the listener field is always set when either case runs, and
        // other view ids are ignored.
        switch (v.getId()) {
            case R.id.buttonOk:
                okListener.onClick(this, 1);
                break;
            case R.id.buttonCancel:
                cancelListener.onClick(this, 2);
                break;
        }
    }
}
