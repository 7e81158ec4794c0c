/*
 * Single-method listener through which implementers receive a LoginModel instance.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.LoginModel;

public interface LoginCallback {
    void onLogin(LoginModel loginModel);
}
