/*
 * Hosts one WebView that shows a remote HTML app and bridges it to the device. onCreate configures
 * the view and installs two clients. The WebViewClient routes each navigation: non-http schemes go
 * to other apps, PDFs go to a bundled viewer, one payment host gets a referer header, and
 * everything else loads in place. The WebChromeClient opens a bottom sheet when the page asks for
 * a file. That sheet starts either a gallery picker or the camera, and onActivityResult routes the
 * result by request code to a handler that answers the callback held in uploadMessage.
 */
package com.zalrivio.apk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private WebView hmWebView;
    private String nowUrl;
    /**
     * The request codes must differ, since onActivityResult tells the gallery result from the
     * camera result only by this value.
     */
    private static final int FILE_CHOOSER_ALBUM_RESULT_CODE = 51;
    private static final int FILE_CHOOSER_CAMERA_RESULT_CODE = 102;
    /**
     * Set in selectCamera and read again when the camera result arrives, so the captured file's
     * URI has to outlive the camera activity.
     */
    private Uri camera_file_uri;
    /**
     * Pending page callback from onShowFileChooser; every path (cancel, gallery, camera) calls
     * onReceiveValue once and then nulls it, so the page can open another chooser.
     */
    private ValueCallback<Uri[]> uploadMessage;

    public static final int REQUEST_READ_PHONE_STATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        hmWebView = (WebView) findViewById(R.id.index_webview);
        hmWebView.getSettings().setJavaScriptEnabled(true);
        hmWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        hmWebView.getSettings().setDomStorageEnabled(true);
        hmWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//取消缓存
        hmWebView.getSettings().setAllowFileAccess(true);
        //For file url to access file url
        hmWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        hmWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        hmWebView.getSettings().setAppCacheEnabled(true);
        // The app cache is kept under the application's cache directory.
        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        hmWebView.getSettings().setAppCachePath(appCachePath);
        hmWebView.getSettings().setDatabaseEnabled(true);
        // Pages loaded over https will not load plain http subresources.
        hmWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        hmWebView.setWebViewClient(hmWebViewClient);
        hmWebView.setWebChromeClient(hmWebChromeClient);

        // Registered before loadUrl so the first page already sees the object as window.pmh5.
        hmWebView.addJavascriptInterface(new pmh5Interface(), "pmh5");
        String pmh5Url = "https://app.example/primary/HMMain.html";
        hmWebView.loadUrl(pmh5Url);

        // A long press on an image only logs its URL and consumes the event by returning true; any
        // other target returns false and gets default handling.
        hmWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult result = hmWebView.getHitTestResult();

                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    Log.e("pic_url",result.getExtra());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Time of the last back press on the start page, compared against a 2000 ms window.
     */
    private long clickTime = 0;
    @Override
    public void onBackPressed() {
        nowUrl = hmWebView.getUrl();
        // On the start page, or when nothing is loaded, leaving takes two presses. For example, a
        // press at t=10000 shows the toast and stores 10000; a press at 11500 (1500 ms later, not
        // over 2000) finishes and ends the process; a press at 12500 would show the toast again.
        // On other pages back steps through history.
        if(nowUrl == null || nowUrl.indexOf("primary/HMMain.html") != -1){
            if(System.currentTimeMillis()-clickTime > 2000) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                clickTime = System.currentTimeMillis();
            }else{
                this.finish();
                System.exit(0);
            }

        }else{
            hmWebView.goBack();
        }

    }

    WebViewClient hmWebViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String new_url = request.getUrl().toString();
            Log.e("jockcc", new_url);
            // Because "https" also starts with "http", any URL without the http prefix is handed
            // to the system as ACTION_VIEW, and returning true keeps the WebView from trying to
            // load it.
            if (!new_url.startsWith("https") && !new_url.startsWith("http")) {
                Log.e("jockcc", "scheme load");
                //jump to other app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new_url));
                // A null from resolveActivity means no installed app handles the scheme, so only a
                // toast is shown, posted to the view's thread.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "应用未安装", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                }
                return true;
            }

            // PDF links open in the pdf.js viewer bundled in assets, with the original URL passed
            // as the file query parameter.
            if (new_url.endsWith(".pdf")) {
                hmWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file="+new_url);
            } else if (new_url.startsWith("https://wx.tenpay.com")) {

                Log.e("jockcc", "weixin load");
                // The referer is the history entry one before the current index, clamped at 0.
                // With a current index of 3 the referer is entry 2; with index 0 it is entry 0
                // itself.
                WebBackForwardList webBackForwardList = hmWebView.copyBackForwardList();
                int currentIndex = Math.max(webBackForwardList.getCurrentIndex() - 1, 0);
                WebHistoryItem currentItem = webBackForwardList.getItemAtIndex(currentIndex);

                Map<String, String> extraHeaders = new HashMap<>();
                Log.e("referer url",currentItem.getUrl());
                extraHeaders.put("referer", currentItem.getUrl());
                hmWebView.loadUrl(new_url,extraHeaders);

            } else {
                Log.e("jockcc", "normal load");
                hmWebView.loadUrl(new_url);
            }
            // Every http(s) URL has already been loaded explicitly above, so returning true stops
            // the WebView from loading it a second time.
            return true;
        }
    };

    WebChromeClient hmWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the app will deliver the result later through this
            // stored callback.
            uploadMessage = filePathCallback;

            // 文件上传时先选择相册或拍照
            open_dialog();
            return true;
        }
    };

    private void open_dialog() {
        final BottomSheetDialog bsd = new BottomSheetDialog(this);
        bsd.setContentView(R.layout.bottom_sheet_dialog);
        // Cancelling by back or an outside tap answers null so the page is not left waiting. The
        // buttons call dismiss, which does not fire this listener; their answer comes from
        // onActivityResult.
        bsd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e("jockcc", "关闭dialog");
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
        Button album = (Button) bsd.findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAlbum();
                bsd.dismiss();
            }
        });

        Button camera = (Button) bsd.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCamera();
                bsd.dismiss();
            }
        });

        bsd.show();
    }

    /**
     * 从图库选择图片
     */
    private void selectAlbum() {
        // Asks for openable content limited to images, wrapped in a system chooser.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), FILE_CHOOSER_ALBUM_RESULT_CODE);
    }

    /**
     * 打开拍照
     */
    private void selectCamera() {
        // The file name is always the same in the app's external DCIM directory, so each photo
        // replaces the last. The authority is the package name plus ".fileprovider", which must
        // match a declared FileProvider.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "idcard.jpg");
        camera_file_uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Log.e("uri",camera_file_uri.toString());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_file_uri);
        startActivityForResult(intent,FILE_CHOOSER_CAMERA_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each branch returns early when no callback is pending, for example after a cancel has
        // already answered it.
        if (requestCode == FILE_CHOOSER_ALBUM_RESULT_CODE){
            if (uploadMessage == null)return;
            if (uploadMessage != null) {
                onActivityResultAlbum(resultCode, intent);
            }
        }
        if (requestCode == FILE_CHOOSER_CAMERA_RESULT_CODE) {
            if (uploadMessage == null)return;
            onActivityResultCamera(resultCode, intent);
        }
    }

    private void onActivityResultAlbum(int resultCode, Intent intent) {
        // Stays null for a non-OK result or a missing intent, which the page reads as no file
        // chosen.
        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                // No data returned, nothing selected
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // A multiple selection arrives as ClipData. When a data string is also present, it
                // replaces that array with a one-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadMessage.onReceiveValue(results);
        uploadMessage = null;
    }

    private void onActivityResultCamera(int resultCode, Intent intent) {
        // On success the captured file is sent to the media scanner. The page callback receives
        // null whatever the resultCode.
        if (resultCode == Activity.RESULT_OK) {
            Log.e("on result",camera_file_uri.toString());
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(camera_file_uri);
            this.sendBroadcast(scanIntent);
        }
        uploadMessage.onReceiveValue(null);
        uploadMessage = null;
    }

    class pmh5Interface{
        @JavascriptInterface
        public void get_shared_code(String book_shared_code){
            ClipboardManager clipboardManager = (ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            // The given code is copied as plain text under a fixed label and then echoed in a
            // toast.
            ClipData clipData = ClipData.newPlainText("邀请码为", book_shared_code);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(MainActivity.this,book_shared_code, Toast.LENGTH_SHORT).show();
        }
    }

}
