// Stand-in for the MobPush SDK (not served by any registry): no push service here; the alias calls
// only log.
package com.mob.pushsdk;

import android.util.Log;

public class MobPush {

    public static void setAlias(String alias) {
        Log.i("MobPush", "setAlias " + alias);
    }

    public static void deleteAlias() {
        Log.i("MobPush", "deleteAlias");
    }
}
