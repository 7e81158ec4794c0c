/*
 * Connects three game API calls to their screens. Each method wraps a GameService call in a
 * RequestCallback handed to ApiRequester.request, and passes the reply on to the matching view
 * callback. The record and game-list callbacks are read from their fields when the reply arrives.
 * The integral callback is read when the request is sent. A reply that finds no callback set is
 * dropped, so a view must register itself before it calls the matching load method.
 */
package art.com.jdjdpm.part.game;

import android.app.Activity;

import art.com.jdjdpm.part.game.callback.GameListCallback;
import art.com.jdjdpm.part.game.callback.GameRecordListCallback;
import art.com.jdjdpm.part.game.callback.ReceiveIntegralCallback;
import art.com.jdjdpm.part.game.model.GameListModel;
import art.com.jdjdpm.part.game.model.GameRecordListModel;
import art.com.jdjdpm.part.game.model.ReceiveIntegralModel;
import art.com.jdjdpm.utils.http.base.ApiRequester;

import java.util.Map;

import rx.Subscriber;

public class GamePresenter extends ApiRequester {

    private GameService service;
    private GameRecordListCallback recordView;
    private GameListCallback gameListView;
    private ReceiveIntegralCallback integralView;

    public GamePresenter(Activity activity) {
        super(activity);
        // Shares the single GameService instance.
        service = GameService.getInstance();
    }

    public void loadRecords(final Map<String, Object> params) {
        request(new RequestCallback<GameRecordListModel>() {
            @Override
            public void subscribeTo(Subscriber<? super GameRecordListModel> observer) {
                // GameService calls onNext only on success; a failed call never reaches onResult.
                service.fetchRecords(params, observer);
            }

            @Override
            public void onResult(GameRecordListModel resultModel) {
                // Read when the reply arrives, so whichever record view is set at that moment
                // receives it.
                if (recordView != null) {
                    recordView.onRecordList(resultModel);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void loadGameList(final Map<String, Object> params) {
        request(new RequestCallback<GameListModel>() {
            @Override
            public void subscribeTo(Subscriber<? super GameListModel> observer) {
                service.fetchGameList(params, observer);
            }

            @Override
            public void onResult(GameListModel resultModel) {
                if (gameListView != null) {
                    gameListView.onGameList(resultModel);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void receiveIntegral(final Map<String, Object> params) {
        // Copied to a final local that the anonymous callback captures, so a later setIntegralView
        // call cannot redirect this reply.
        final ReceiveIntegralCallback view = integralView;
        request(new RequestCallback<ReceiveIntegralModel>() {
            @Override
            public void subscribeTo(Subscriber<? super ReceiveIntegralModel> observer) {
                service.receiveIntegral(params, observer);
            }

            @Override
            public void onResult(ReceiveIntegralModel resultModel) {
                if (view != null) {
                    view.onIntegralReceived(resultModel);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void setRecordView(GameRecordListCallback recordView) {
        this.recordView = recordView;
    }

    public void setGameListView(GameListCallback gameListView) {
        this.gameListView = gameListView;
    }

    /**
     * Replaces any earlier callback for later requests. A response goes to the callback set when
     * it was requested.
     */
    public void setIntegralView(ReceiveIntegralCallback integralView) {
        this.integralView = integralView;
    }
}
