/*
 * Receives the rebate model after the rebate request finishes loading.
 */
package art.com.jdjdpm.part.main.callback;

import art.com.jdjdpm.part.user.model.MyRebateModel;

public interface RebateCallback {

    void onRebateLoaded(MyRebateModel model);
}
