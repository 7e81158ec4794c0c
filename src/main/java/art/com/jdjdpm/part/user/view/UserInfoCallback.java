/*
 * Single-method listener handing a UserInfoModel, from the main model package, to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.main.model.UserInfoModel;

public interface UserInfoCallback {
    void onUserInfo(UserInfoModel userInfoModel);
}
