// Stand-in for ShareSDK (not served by any registry): no client app is installed here, so sign-in
// and share report an error to the listener; nothing is signed in or shared.
package cn.sharesdk.framework;

import android.util.Log;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub; in ShareSDK the flag picks client-app sign-in or web sign-in only.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        reportError(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        reportError(ACTION_SHARE);
    }

    /**
     * Does nothing in this stub; in ShareSDK it clears the sign-in the platform has stored.
     */
    public void removeAccount(boolean removeCookie) {
    }

    private void reportError(int action) {
        Throwable t = new IllegalStateException(name + " 客户端未安装");
        Log.w("ShareSDK", t.getMessage());
        if (listener != null) {
            listener.onError(this, action, t);
        }
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String imageUrl;
        private String titleUrl;
        private String siteUrl;
        private String url;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
