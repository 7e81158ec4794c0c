/*
 * Single-method listener that delivers an AddrListModel to whatever class implements it.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.AddrListModel;

public interface AddrListCallback {

    void onAddrList(AddrListModel addrListModel);
}
