// Stand-in for the UMS unified pay SDK (not served by any registry): billing is not available here,
// so every payment answers unpaid (a code other than "0000").
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    private UnifyPayListener listener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once that the payment client is not installed: nothing is paid.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        if (listener != null) {
            listener.onResult("1003", "{\"resultMsg\":\"支付客户端未安装，未支付\"}");
        }
    }
}
