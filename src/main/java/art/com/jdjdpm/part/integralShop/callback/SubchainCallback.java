package art.com.jdjdpm.part.integralShop.callback;

import art.com.jdjdpm.part.integralShop.model.SubchainModel;

/**
 * 分区列表加载回调 */
public interface SubchainCallback {
    /**
     * 分区列表加载回调 */
    void onSubchainLoaded(SubchainModel subchainModel);
}
