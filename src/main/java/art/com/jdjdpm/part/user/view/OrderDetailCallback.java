/*
 * Single-method listener through which implementers receive an OrderDetailModel object.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.OrderDetailModel;

public interface OrderDetailCallback {
    void onOrderDetail(OrderDetailModel orderDetailModel);
}
