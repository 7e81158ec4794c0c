/*
 * A lazily created singleton that sends three game requests through
 * ApiClient.fetchMainWithServerTime, each building its Input from the given params. A successful
 * reply is pushed to the subscriber with onNext. Failures are ignored: onError is empty, so on
 * failure the subscriber gets no onNext, onError or onCompleted. onCompleted is never called here.
 */
package art.com.jdjdpm.part.game;

import art.com.jdjdpm.net.ApiClient;
import art.com.jdjdpm.net.ResultCode;
import art.com.jdjdpm.part.game.model.GameListModel;
import art.com.jdjdpm.part.game.model.GameRecordListModel;
import art.com.jdjdpm.part.game.model.ReceiveIntegralModel;
import art.com.jdjdpm.utils.http.base.BaseApi;

import java.util.Map;

import rx.Subscriber;

public class GameService extends BaseApi {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GameService instance;

    private GameService() {
    }

    public static GameService getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both passed the outer one from creating it twice.
        if (instance == null) {
            synchronized (GameService.class) {
                if (instance == null) {
                    instance = new GameService();
                }
            }
        }
        return instance;
    }

    public void fetchRecords(Map<String, Object> params, final Subscriber<? super GameRecordListModel> observer) {
        ApiClient.fetchMainWithServerTime(GameRecordListModel.Input.buildInput(params), GameRecordListModel.class, new ApiClient.ResultCallback<GameRecordListModel>() {
            @Override
            public void onSuccess(GameRecordListModel resultModel) {
                // Only onNext is sent; the subscriber is not completed.
                observer.onNext(resultModel);
            }

            @Override
            public void onError(ResultCode error) {

            }
        });
    }

    public void fetchGameList(Map<String, Object> params, final Subscriber<? super GameListModel> observer) {
        // buildInput takes no arguments, so the params passed in are not used.
        ApiClient.fetchMainWithServerTime(GameListModel.Input.buildInput(), GameListModel.class, new ApiClient.ResultCallback<GameListModel>() {
            @Override
            public void onSuccess(GameListModel resultModel) {
                observer.onNext(resultModel);
            }

            @Override
            public void onError(ResultCode error) {

            }
        });
    }

    public void receiveIntegral(Map<String, Object> params, final Subscriber<? super ReceiveIntegralModel> observer) {
        ApiClient.fetchMainWithServerTime(ReceiveIntegralModel.Input.buildInput(params), ReceiveIntegralModel.class, new ApiClient.ResultCallback<ReceiveIntegralModel>() {
            @Override
            public void onSuccess(ReceiveIntegralModel resultModel) {
                observer.onNext(resultModel);
            }

            @Override
            public void onError(ResultCode error) {

            }
        });
    }
}
