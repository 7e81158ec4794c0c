/*
 * Declares one listener method handing a LastWithdrawalModel to implementing classes.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.LastWithdrawalModel;

public interface LastWithdrawalCallback {

    void onLastWithdrawal(LastWithdrawalModel lastWithdrawalModel);
}
