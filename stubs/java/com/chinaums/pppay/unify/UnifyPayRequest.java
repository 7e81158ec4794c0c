// Stand-in for the UMS unified pay SDK (not served by any registry): billing is not available here,
// so every payment answers unpaid (a code other than "0000").
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
