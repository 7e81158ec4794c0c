/*
 * The fragment counterpart of BaseWebActivity. It uses the same settings, clients and "ARTJsObj"
 * bridge, built against the host activity, and it also hands this fragment to the bridge. initData
 * loads the URL from the arguments into the mWebView that initView creates.
 */
package art.com.jdjdpm.base;

import android.text.TextUtils;

import art.com.jdjdpm.R;
import art.com.jdjdpm.web.RunJavaScriptV4Interface;
import art.com.jdjdpm.web.WebChromeHandler;
import art.com.jdjdpm.web.WebClientHandler;
import art.com.jdjdpm.web.WebUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * Fragment showing the page whose URL is in the "data" argument, in the X5 web view with the
 * "ARTJsObj" JS bridge.
 */
public class BaseWebFragment extends BaseFragment {

    protected WebView mWebView;
    protected RunJavaScriptV4Interface jsInterface;

    public BaseWebFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeHandler(getActivity()));
        mWebView.setWebViewClient(new WebClientHandler(getActivity()));
        // Unlike the activity's three-argument form, this call also passes the fragment, so the
        // bridge can reach it.
        jsInterface = new RunJavaScriptV4Interface(mWebView, getActivity(), null, this);
        mWebView.addJavascriptInterface(jsInterface, "ARTJsObj");
    }

    @Override
    protected void initData() {
        // Missing arguments, a missing key or an empty string all leave the view blank, with no
        // cookie sync.
        String url = getArguments() != null ? getArguments().getString("data") : null;
        if (!TextUtils.isEmpty(url)) {
            WebUtils.syncCookies(url);
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void initEvent() {
    }
}
