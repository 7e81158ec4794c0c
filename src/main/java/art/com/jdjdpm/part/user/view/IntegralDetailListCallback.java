/*
 * Single-method listener that hands an IntegralDetailListModel to its implementing class.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.IntegralDetailListModel;

public interface IntegralDetailListCallback {
    void onIntegralDetailList(IntegralDetailListModel integralDetailListModel);
}
