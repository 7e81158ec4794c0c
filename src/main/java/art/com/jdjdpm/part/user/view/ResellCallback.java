/*
 * Delivers a ResellModel together with a String serialNum to implementing classes.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.ResellModel;

public interface ResellCallback {

    void onResell(ResellModel resellModel, String serialNum);

}
