/*
 * Hands the loaded notice list model back to the requesting caller.
 */
package art.com.jdjdpm.part.main.callback;

import art.com.jdjdpm.part.main.model.NoticeListModel;

/**
 * 新闻请求回调接口
 */
public interface NoticeCallback {

    void onNoticeListLoaded(NoticeListModel model);
}
