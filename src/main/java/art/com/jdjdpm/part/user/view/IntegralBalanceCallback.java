/*
 * Delivers an IntegralBalanceModel with two ints, tradeType and position, to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;

public interface IntegralBalanceCallback {
    void onIntegralBalance(IntegralBalanceModel integralBalanceModel, int tradeType, int position);
}
