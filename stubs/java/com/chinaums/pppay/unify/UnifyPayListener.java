// Stand-in for the UMS unified pay SDK (not served by any registry): billing is not available here,
// so every payment answers unpaid (a code other than "0000").
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
