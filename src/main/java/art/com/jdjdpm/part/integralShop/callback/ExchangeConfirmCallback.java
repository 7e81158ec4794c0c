package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.ExchangeConfirmModel;

/**
 * 兑换确认易申明加载回调 */
public interface ExchangeConfirmCallback {
    /**
     * 兑换确认易申明加载回调 */
    void onExchangeConfirmLoaded(ExchangeConfirmModel exchangeConfirmModel);
}
