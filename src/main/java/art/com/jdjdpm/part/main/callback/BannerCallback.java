/*
 * Delivers the loaded banner list model to whoever requested the banners.
 */
package art.com.jdjdpm.part.main.callback;

import art.com.jdjdpm.part.main.model.BannerListModel;

/**
 * 获取banner的回调接口
 */

public interface BannerCallback {

    void onBannersLoaded(BannerListModel model);

}
