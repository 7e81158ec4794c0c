// Stand-in for ShareSDK (not served by any registry): no client app is installed here, so sign-in
// and share report an error to the listener; nothing is signed in or shared.
package cn.sharesdk.framework;

/**
 * The signed-in account of a platform; never filled here.
 */
public class PlatformDb {
    private String userName;
    private String userIcon;

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
