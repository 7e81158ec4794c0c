/*
 * Declares one listener method that delivers a LoginIntegralShopModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.LoginIntegralShopModel;

public interface LoginIntegralShopCallback {
    void onLoginIntegralShop(LoginIntegralShopModel model);
}
