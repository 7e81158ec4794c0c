/*
 * Receives the share message model carrying title, image, text and link.
 */
package art.com.jdjdpm.part.main.callback;

import art.com.jdjdpm.part.main.model.ShareMessageModel;

/**
 * 分享回调接口
 */
public interface ShareCallback {

    void onShareMessageLoaded(ShareMessageModel model);
}
