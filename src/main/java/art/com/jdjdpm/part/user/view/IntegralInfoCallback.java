/*
 * Declares one listener method that delivers an IntegralInfoModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.IntegralInfoModel;

public interface IntegralInfoCallback {

    void onIntegralInfo(IntegralInfoModel integralInfoModel);
}
