/*
 * Single-method listener that hands a BankListModel to its implementing class.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.BankListModel;

public interface BankListCallback {

    void onBankList(BankListModel bankListModel);

}
