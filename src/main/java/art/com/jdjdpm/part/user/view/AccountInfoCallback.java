/*
 * Declares one listener method that hands an AccountInfoModel to its implementer.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.AccountInfoModel;

public interface AccountInfoCallback {
    void onAccountInfo(AccountInfoModel accountInfoModel);
}
