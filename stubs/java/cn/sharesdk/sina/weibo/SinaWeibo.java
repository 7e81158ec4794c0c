// Stand-in for ShareSDK (not served by any registry): no client app is installed here, so sign-in
// and share report an error to the listener; nothing is signed in or shared.
package cn.sharesdk.sina.weibo;

/**
 * The platform's name for ShareSDK.getPlatform.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
