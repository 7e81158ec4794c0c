/*
 * Declares one listener method that passes a CouponListModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.CouponListModel;

public interface CouponListCallback {
    void onCouponList(CouponListModel couponListModel);
}
