/*
 * Declares one listener method that delivers an OrderListModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.OrderListModel;

public interface OrderListCallback {

    void onOrderList(OrderListModel orderListModel);

}
