package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.RevokeApplyModel;

/**
 * 撤销申请回调 */
public interface RevokeApplyCallback {
    /**
     * 撤销申请回调 */
    void onRevokeApply(RevokeApplyModel revokeApplyModel, int position);
}
