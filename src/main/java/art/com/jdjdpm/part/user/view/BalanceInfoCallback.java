/*
 * Declares one listener method that passes a BalanceInfoModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.BalanceInfoModel;

public interface BalanceInfoCallback {
    void onBalanceInfo(BalanceInfoModel balanceInfoModel);
}
