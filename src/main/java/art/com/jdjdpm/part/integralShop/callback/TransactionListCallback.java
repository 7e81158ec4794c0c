package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.TransactionListModel;

/**
 * 交易申请列表加载回调 */
public interface TransactionListCallback {
    /**
     * 交易申请列表加载回调 */
    void onTransactionListLoaded(TransactionListModel transactionListModel, int type);
}
