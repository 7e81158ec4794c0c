/*
 * Single-method listener through which implementers receive a BalanceDetailListModel object.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.BalanceDetailListModel;

public interface BalanceDetailListCallback {

    void onBalanceDetailList(BalanceDetailListModel balanceDetailListModel);
}
