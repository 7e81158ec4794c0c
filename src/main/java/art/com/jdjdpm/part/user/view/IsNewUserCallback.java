/*
 * Single-method listener that passes an IsNewUserModel to whatever class implements it.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.IsNewUserModel;

public interface IsNewUserCallback {
    void onIsNewUser(IsNewUserModel isNewUserModel);
}
