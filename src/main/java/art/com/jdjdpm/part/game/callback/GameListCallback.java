/*
 * Single-method callback that hands a GameListModel result to its implementer.
 */
package art.com.jdjdpm.part.game.callback;

import art.com.jdjdpm.part.game.model.GameListModel;

public interface GameListCallback {
    void onGameList(GameListModel output);
}
