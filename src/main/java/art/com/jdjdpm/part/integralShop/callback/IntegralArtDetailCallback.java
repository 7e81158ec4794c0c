package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.IntegralArtDetailModel;

/**
 * 兑换商品信息加载回调 */
public interface IntegralArtDetailCallback {
    /**
     * 兑换商品信息加载回调 */
    void onIntegralArtDetailLoaded(IntegralArtDetailModel integralArtDetailModel);
}
