// Stand-in for the X5 web view SDK (not served by any registry): forwards to android.webkit.
package com.tencent.smtt.sdk;

public class CookieSyncManager {
    private static final CookieSyncManager instance = new CookieSyncManager();

    public static CookieSyncManager getInstance() {
        return instance;
    }

    public void sync() {
        android.webkit.CookieSyncManager.getInstance().sync();
    }
}
