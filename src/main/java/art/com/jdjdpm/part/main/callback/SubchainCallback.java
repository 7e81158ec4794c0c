/*
 * Receives the loaded subchain list page for the requesting caller.
 */
package art.com.jdjdpm.part.main.callback;

import art.com.jdjdpm.part.main.model.SubchainListModel;

/**
 * 获取子链列表的回调接口
 */

public interface SubchainCallback {

    void onSubchainListLoaded(SubchainListModel model);

}
