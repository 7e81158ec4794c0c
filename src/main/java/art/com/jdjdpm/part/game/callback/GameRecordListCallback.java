/*
 * Single-method callback that delivers one page of records as GameRecordListModel.
 */
package art.com.jdjdpm.part.game.callback;

import art.com.jdjdpm.part.game.model.GameRecordListModel;

public interface GameRecordListCallback {
    void onRecordList(GameRecordListModel output);
}
