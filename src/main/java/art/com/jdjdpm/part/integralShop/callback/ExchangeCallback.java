package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.ExchangeModel;

/**
 * 发起兑换请求 */
public interface ExchangeCallback {
    /**
     * 发起兑换请求 */
    void onExchangeLoaded(ExchangeModel exchangeModel);
}
