/*
 * Delivers an UploadImgModel together with an int num to implementers.
 */
package art.com.jdjdpm.part.user.view;

import art.com.jdjdpm.part.user.model.UploadImgModel;

public interface UploadImgCallback {
    void onUploadImg(UploadImgModel uploadImgModel, int num);
}
