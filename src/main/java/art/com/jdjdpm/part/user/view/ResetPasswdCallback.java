/*
 * Single-method listener through which implementers receive a ResetPasswdModel object.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.ResetPasswdModel;

public interface ResetPasswdCallback {
    void onResetPasswd(ResetPasswdModel resetPasswdModel);
}
