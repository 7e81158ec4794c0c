/*
 * A base activity that sets up one X5 WebView with JavaScript, DOM storage, the shared chrome and
 * page clients, and a RunJavaScriptV4Interface bridge. It loads pages only after syncing cookies
 * for them. The bridge object is kept in a field because onActivityResult reports the login state
 * and scan codes back to the page through it. mWebView and jsInterface are set only in initView,
 * so loadUrl and onActivityResult need initView to have run first.
 */
package art.com.jdjdpm.base;

import android.content.Intent;

import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.web.RunJavaScriptV4Interface;
import art.com.jdjdpm.web.WebChromeHandler;
import art.com.jdjdpm.web.WebClientHandler;
import art.com.jdjdpm.web.WebUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * Activity hosting the X5 web view with the "ARTJsObj" JS bridge. Subclasses set url and call
 * loadUrl from initData.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected String url;
    protected WebView mWebView;
    protected RunJavaScriptV4Interface jsInterface;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeHandler(this));
        mWebView.setWebViewClient(new WebClientHandler(this));
        // Built before it is registered, and kept so that results can later be pushed to the page.
        jsInterface = new RunJavaScriptV4Interface(mWebView, this, null);
        mWebView.addJavascriptInterface(jsInterface, "ARTJsObj");
    }

    @Override
    public void initEvent() {
    }

    public void loadUrl(String url) {
        // syncCookies runs for the exact URL before each load, and again before the reload in
        // onActivityResult.
        WebUtils.syncCookies(url);
        mWebView.loadUrl(url);
    }

    /**
     * Request 2 is the bridge's login (checkLogin); 15 a page opened by openUrlInApp; 31 and 32
     * the Alipay and WeChat pay screens, after which the page is reloaded. A returned "scanCode"
     * goes to the page's scan callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            jsInterface.getLoginCallback(AppHelper.isLogin(this));
        } else if (requestCode == 15 || requestCode == 31 || requestCode == 32) {
            // getUrl is the page now shown, so the reload keeps the user on that page.
            WebUtils.syncCookies(mWebView.getUrl());
            mWebView.reload();
        } else if (data != null && data.hasExtra("scanCode")) {
            jsInterface.getScanCode(data.getStringExtra("scanCode"));
        }
    }
}
