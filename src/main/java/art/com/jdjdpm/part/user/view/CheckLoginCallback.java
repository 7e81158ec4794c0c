/*
 * Declares one listener method handing a CheckLoginModel to implementing classes.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.CheckLoginModel;

public interface CheckLoginCallback {

    void onCheckLogin(CheckLoginModel checkLoginModel);

}
