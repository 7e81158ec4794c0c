/*
 * Delivers an AddrUpdateModel together with an int position to the implementing class.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.AddrUpdateModel;

public interface AddrUpdateCallback {

    void onAddrUpdated(AddrUpdateModel addrUpdateModel, int position);

}
