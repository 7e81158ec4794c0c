package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.TransactionRecordModel;

/**
 * 我的交易记录加载回调 */
public interface TransactionRecordCallback {
    /**
     * 我的交易记录加载回调 */
    void onTransactionRecordLoaded(TransactionRecordModel transactionRecordModel);
}
