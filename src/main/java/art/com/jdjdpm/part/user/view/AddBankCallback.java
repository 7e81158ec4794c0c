/*
 * Single-method listener through which an implementer receives an AddBankModel instance.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.AddBankModel;

public interface AddBankCallback {
    void onBankAdded(AddBankModel addBankModel);
}
