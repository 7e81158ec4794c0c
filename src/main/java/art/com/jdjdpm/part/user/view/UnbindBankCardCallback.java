/*
 * Declares one listener method that passes an UnbindBankCardModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.UnbindBankCardModel;

public interface UnbindBankCardCallback {
    void onUnbindBankCard(UnbindBankCardModel unbindBankCardModel);
}
