/*
 * Declares one listener method that passes a PhoneCodeModel to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.PhoneCodeModel;

public interface PhoneCodeCallback {
    void onPhoneCode(PhoneCodeModel phoneCodeModel);
}
