/*
 * Declares one listener method that delivers a BindingPhoneModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.BindingPhoneModel;

public interface BindingPhoneCallback {

    void onBindingPhone(BindingPhoneModel bindingPhoneModel);
}
