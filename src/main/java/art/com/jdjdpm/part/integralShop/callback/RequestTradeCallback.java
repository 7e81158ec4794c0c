package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.RequestTradeModel;

/**
 * 申请交易回调 */
public interface RequestTradeCallback {
    /**
     * 申请交易回调 */
    void onRequestTrade(RequestTradeModel requestTradeModel, int tradeType);
}
