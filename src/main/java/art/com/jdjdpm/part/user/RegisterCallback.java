/*
 * Delivers a registration reply to its listener, such as RegisterActivity.
 */
package art.com.jdjdpm.part.user;

import art.com.jdjdpm.part.user.model.RegistResultModel;

/**
 * 回调
 */
public interface RegisterCallback {
    void onRegisterResult(RegistResultModel model);
}
