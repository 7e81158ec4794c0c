/*
 * Delivers an int type followed by a SaveAccountModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.SaveAccountModel;

public interface SaveAccountCallback {

    void onSaveAccount(int type, SaveAccountModel saveAccountModel);

}
