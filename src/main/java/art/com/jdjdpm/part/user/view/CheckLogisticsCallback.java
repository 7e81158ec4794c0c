/*
 * Single-method listener through which implementers receive a CheckLogisticsModel object.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.CheckLogisticsModel;

public interface CheckLogisticsCallback {

    void onCheckLogistics(CheckLogisticsModel checkLogisticsModel);
}
