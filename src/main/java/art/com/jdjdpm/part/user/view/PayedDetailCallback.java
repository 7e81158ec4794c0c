/*
 * Single-method listener that hands a PayedDetailModel to its implementing class.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.PayedDetailModel;

public interface PayedDetailCallback {

    void onPayedDetail(PayedDetailModel payedDetailModel);
}
