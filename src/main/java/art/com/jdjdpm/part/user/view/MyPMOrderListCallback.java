/*
 * Declares one listener method that passes a MyPMOrderListModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.MyPMOrderListModel;

public interface MyPMOrderListCallback {

    void onMyPMOrderList(MyPMOrderListModel myPMOrderListModel);

}
