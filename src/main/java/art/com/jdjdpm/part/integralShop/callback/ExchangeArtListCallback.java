package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.ExchangeArtListModel;

/**
 * 兑换商品数据加载回调 */
public interface ExchangeArtListCallback {
    /**
     * 兑换商品数据加载回调 */
    void onExchangeArtListLoaded(ExchangeArtListModel exchangeArtListModel);
}
