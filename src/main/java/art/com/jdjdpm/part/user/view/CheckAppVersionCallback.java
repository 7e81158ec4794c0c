/*
 * Single-method listener that passes a CheckAppVersionModel to its implementer.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.CheckAppVersionModel;

public interface CheckAppVersionCallback {
    void onCheckAppVersion(CheckAppVersionModel checkAppVersionModel);
}
