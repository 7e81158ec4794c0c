/*
 * Delivers an UpdateWeChatInfoModel together with a Class object to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.UpdateWeChatInfoModel;

public interface UpdateWeChatInfoCallback {
    void onUpdateWeChatInfo(UpdateWeChatInfoModel updateWeChatInfoModel, Class<?> cls);
}
