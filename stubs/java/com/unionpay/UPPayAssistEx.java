// Stand-in for the UnionPay payment plugin (not served by any registry): billing is not available
// here, so it starts no payment and nothing is paid.
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    /**
     * Starts nothing and answers that the plugin is not found.
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Log.i("UPPayAssistEx", "startPay: no UnionPay plugin here, nothing is paid");
        return PLUGIN_NOT_FOUND;
    }
}
