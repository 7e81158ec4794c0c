// Stand-in for ShareSDK (not served by any registry): no client app is installed here, so sign-in
// and share report an error to the listener; nothing is signed in or shared.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
