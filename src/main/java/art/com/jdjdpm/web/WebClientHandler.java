/*
 * Drives navigation for the app's WebViews. Link taps are routed through WebUtils, and the last
 * Referer header seen on a resource request is replayed on later http loads. When a page finishes,
 * its JavaScript is signalled and the loading views next to the WebView are hidden. Every SSL
 * error cancels the load.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import art.com.jdjdpm.R;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewClient
 */
public class WebClientHandler extends WebViewClient {
    /**
     * Overwritten by each intercepted request that carries a Referer header, and read by
     * shouldOverrideUrlLoading. It starts null, so loads before the first capture send no referer.
     */
    private String referer;

    public WebClientHandler(Activity activity) {
    }

    /**
     * 首页埋点
     *
     * @param view
     * @param url
     */
    private void trackIndexPage(WebView view, String url) {
        // Only addresses ending in "/index.html" are counted, and all of them under the single
        // page name "index.html", whatever the host.
        if (url != null && url.endsWith("/index.html")) {
            // 首页
            MobclickAgent.onPageStart("index.html");
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        trackIndexPage(view, url);
        // Pages loaded from the APK assets get onARTJsObjReady; all others, including remote
        // pages, get onARTJsObjReady2.
        if (url.contains("file:///android_asset")) {
            view.loadUrl("javascript:onARTJsObjReady();");
        } else {
            view.loadUrl("javascript:onARTJsObjReady2();");
        }
        // Assumes the WebView's parent is a ViewGroup that holds both loading views; otherwise
        // findViewById returns null and this line throws.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.findViewById(R.id.iv_loading).setVisibility(View.INVISIBLE);
        parent.findViewById(R.id.tv_loading).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        super.onReceivedSslError(webView, handler, sslError);
        // The base call runs first, then the load is cancelled for every SSL error without
        // exception.
        handler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        //可以在这里处理资源请求
        webResourceRequest.getUrl().toString();

        Map<String, String> headers = webResourceRequest.getRequestHeaders();
        if (headers.containsKey("Referer")) {
            referer = headers.get("Referer");
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links that WebUtils.handleCustomUrl handles stop here; every other non-null url goes
        // through the steps below.
        if (url != null && !WebUtils.handleCustomUrl(view.getContext(), url)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            WebUtils.syncCookies(url);
            // Non-http schemes go to whatever app handles ACTION_VIEW. If no app can handle it,
            // the exception is only logged.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {  // 无法解析的网址
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (Exception e) {  // no app for it, or a file:// address
                    e.printStackTrace();
                }
            } else {
                // Both branches load with the same map, and it carries the saved referer only when
                // one was captured.
                HashMap<String, String> extraHeaders = new HashMap<>();
                if (!TextUtils.isEmpty(referer)) {
                    extraHeaders.put("referer", referer);
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url, extraHeaders);
                }
            }
        }
        // Always true, so the WebView never navigates on its own; every allowed load is the
        // explicit loadUrl above.
        return true;
    }

}
