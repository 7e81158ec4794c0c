/*
 * Declares one listener method that delivers a WaitPayDetailModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.WaitPayDetailModel;

public interface WaitPayDetailCallback {
    void onWaitPayDetail(WaitPayDetailModel waitPayDetailModel);
}
