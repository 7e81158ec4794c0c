// Stand-in for ShareSDK (not served by any registry): no client app is installed here, so sign-in
// and share report an error to the listener; nothing is signed in or shared.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
