// Stand-in for ShareSDK (not served by any registry): no client app is installed here, so sign-in
// and share report an error to the listener; nothing is signed in or shared.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name) {
        };
    }
}
