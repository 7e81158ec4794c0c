/*
 * Delivers a DeleteAddrModel together with an int position to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.DeleteAddrModel;

public interface DeleteAddrCallback {

    void onDeleteAddr(DeleteAddrModel deleteAddrModel, int position);

}
