// Stand-in for the MobPush SDK (not served by any registry): the notification message a tapped
// push carries in its intent.
package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

public class MobPushNotifyMessage implements Serializable {
    private HashMap<String, String> extrasMap = new HashMap<>();

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }
}
