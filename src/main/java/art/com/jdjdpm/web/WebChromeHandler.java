/*
 * Renders page JavaScript alert and confirm calls as native AlertDialogs, and answers geolocation
 * prompts by granting location only to origins that WebUtils.isAppHost accepts. Both dialog
 * handlers return true, so the WebView shows no dialog of its own and the JsResult must be settled
 * here. Progress and title callbacks only delegate to the base client.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * WebChromeClient showing JS alerts and confirms as native dialogs
 */
public class WebChromeHandler extends WebChromeClient {
    private final Activity mContext;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;

    public WebChromeHandler(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissionsCallback callback) {
        // The second argument grants access only to app hosts. The third, false, stops the answer
        // from being remembered, so each new prompt is decided again.
        callback.invoke(origin, WebUtils.isAppHost(origin), false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        AlertDialog alert = builder.setTitle("提示").setMessage(message).setPositiveButton("确认", null).create();
        // Returning true consumes every key, including Back. Together with setCancelable(false),
        // this leaves the button as the only way to close the alert.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        alert.setCancelable(false);
        alert.show();
        // The result is confirmed right after show, before any tap. The page's script therefore
        // resumes at once, and the dialog only informs the user.
        result.confirm();
        return true;
    }


    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("提示").setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        // Every cancellation path still answers the page with cancel, so the JavaScript confirm
        // call always gets a result.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });

        // Consuming all keys keeps Back from dismissing the dialog, so the user has to pick one of
        // the two buttons.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        builder.create().show();
        return true;
    }
}
