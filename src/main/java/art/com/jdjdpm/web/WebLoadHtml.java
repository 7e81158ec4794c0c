/*
 * Activity that shows one web page described by a JSON "data" extra, built by WebUtils, with a
 * "url" and an optional "paraJson" object. initData takes the title from the url's "title" query
 * parameter and loads the page. The replaced client injects paraJson as appParams on each page
 * finish and again on each resume. Results from child screens either switch to FastLoginActivity
 * or resync cookies and reload.
 */
package art.com.jdjdpm.web;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import art.com.jdjdpm.base.BaseWebActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.FastLoginActivity;

import com.ken.androidkit.security.CheckUtil;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLoadHtml extends BaseWebActivity {

    private JSONObject paraJson = null;
    private boolean isWebInit = false;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // This local shadows the field. The field receives only the nested "paraJson" object
        // below, and stays null when that key is missing.
        JSONObject paraJson = AppHelper.parseJson(bundle.getString("data"));
        String title;
        url = AppHelper.getJsonString(paraJson, "url");
        title = WebUtils.getUrlParam("title", url);
        // Example: a url ending in "?title=Orders&id=5" shows the title bar with "Orders"; without
        // a title parameter the bar is hidden.
        if (!TextUtils.isEmpty(title)) {
            setTitleBarIsVISIBLE(true);
            setTitle(title);
        } else {
            setTitleBarIsVISIBLE(false);
            setTitle("");
        }
        if (!CheckUtil.isNull(url)) {
            loadUrl(url);
        }
        try {
            this.paraJson = paraJson.getJSONObject("paraJson");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        isWebHtml = true;
        super.initView();

        // Installed after super.initView, so this client is the one in effect for the activity.
        mWebView.setWebViewClient(new WebClientHandler(this) {

            @Override
            public void onPageFinished(WebView webView, String url) {
                isWebInit = true;
                if (paraJson != null) {
                    // Injected before super.onPageFinished calls the page's ready function, so
                    // appParams is already defined when that function runs.
                    webView.loadUrl("javascript:var appParams=" + paraJson.toString() + ";");
                }
                super.onPageFinished(webView, url);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 4 from any child replaces this page with FastLoginActivity.
        if (resultCode == 4) {
            Intent intent = new Intent(this, FastLoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Request code 6 is the one dispatchUrl uses for login, payment and similar screens. On
        // return, the cookies for the current address are pushed again and the page is reloaded.
        if ((resultCode == RESULT_CANCELED && data != null) || requestCode == 6) {
            WebUtils.syncCookies(mWebView.getUrl());
            mWebView.reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first page has finished, so the first resume after launch does not
        // call into a page that has not loaded yet.
        if (!isWebInit) return;
        if (mWebView != null) {
            mWebView.loadUrl("javascript:pageWillRefresh();");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            if (paraJson != null) {
                mWebView.loadUrl("javascript:var appParams=" + paraJson.toString() + ";");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page timing is keyed by the url and paired with onPageEnd in onStop.
        MobclickAgent.onPageStart(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(url);
    }

}
