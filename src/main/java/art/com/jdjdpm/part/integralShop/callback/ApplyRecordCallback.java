package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.ApplyRecordModel;

/**
 * 我的申请记录加载回调 */
public interface ApplyRecordCallback {
    /**
     * 我的申请记录加载回调 */
    void onApplyRecordLoaded(ApplyRecordModel applyRecordModel);
}
