// Stand-in for the X5 web view SDK (not served by any registry): forwards to android.webkit.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager instance = new CookieManager();

    public static CookieManager getInstance() {
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    public void flush() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
