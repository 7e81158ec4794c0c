/*
 * Delivers an OrderTransferModel together with an int type to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.OrderTransferModel;

public interface OrderTransferCallback {
    void onOrderTransfer(OrderTransferModel orderTransferModel, int type);
}
