package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.ReleaseDemandModel;

/**
 * 需求发布加载回调 */
public interface ReleaseDemandCallback {
    /**
     * 需求发布加载回调 */
    void onReleaseDemandLoaded(ReleaseDemandModel releaseDemandModel);
}
