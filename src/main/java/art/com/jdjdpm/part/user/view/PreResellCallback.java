/*
 * Delivers a PreResellModel together with a String serialNum to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.PreResellModel;

public interface PreResellCallback {
    void onPreResell(PreResellModel preResellModel, String serialNum);
}
