/*
 * Single-method listener that hands a MyOrderCountModel to its implementing class.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.MyOrderCountModel;

public interface MyOrderCountCallback {
    void onMyOrderCount(MyOrderCountModel myOrderCountModel);
}
