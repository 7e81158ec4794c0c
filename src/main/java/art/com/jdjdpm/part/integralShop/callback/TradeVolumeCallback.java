package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.TradeVolumeModel;

/**
 * 交易区发起人交易量加载回调 */
public interface TradeVolumeCallback {
    /**
     * 交易区发起人交易量加载回调 */
    void onTradeVolumeLoaded(TradeVolumeModel tradeVolumeModel);
}
