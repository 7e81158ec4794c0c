/*
 * Delivers an OrderReceiveModel together with an int position to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.OrderReceiveModel;

public interface OrderReceiveCallback {

    void onOrderReceived(OrderReceiveModel orderReceiveModel, int position);

}
