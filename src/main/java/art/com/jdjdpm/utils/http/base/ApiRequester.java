/*
 * Runs a request described by a RequestCallback as an RxJava Observable and delivers its items on
 * the Android main thread. The subscriber first optionally shows a loading dialog and calls the
 * callback's onStart, and then subscribeTo emits items. Each item is read as a BaseModel, and its
 * result code decides whether to prompt for login, open the login page, or pass the item to
 * onResult. An error only dismisses the loading dialog and logs the message.
 */
package art.com.jdjdpm.utils.http.base;

import android.content.Context;
import android.util.Log;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.LoadingManager;
import art.com.jdjdpm.web.WebUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public abstract class ApiRequester {
    protected Context context;

    public ApiRequester(Context context){
        this.context = context;
    }

    /**
     * Shorthand that always shows the loading dialog.
     */
    protected <T> void request(final RequestCallback<T> callback){
        subscribeRequest(callback, true);
    }

    protected <T> void subscribeRequest(final RequestCallback<T> callback, final boolean isLoading){
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // No subscribeOn is set, so subscribeTo runs on the thread that calls subscribe;
                // it is responsible for emitting items and ending with onCompleted or onError.
                callback.subscribeTo(subscriber);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                Log.i("","aaa");
            }

            @Override
            public void onError(Throwable throwable) {
                LoadingManager.dismissLoading();
                Log.i("",String.valueOf(throwable.getMessage()));
            }

            @Override
            public void onStart() {
                // onStart is called by subscribe before subscribeTo runs, so the dialog and the
                // callback's onStart come before any work.
                if(isLoading)
                LoadingManager.showLoading(context);
                callback.onStart();
            }

            @Override
            public void onNext(T t) {
                LoadingManager.dismissLoading();

                // Every emitted item must be a BaseModel, or this cast throws. Result codes 1017,
                // 1018 and 1019 all show the login prompt with the server message, and 100 opens
                // the login page. In these cases onResult is not called; any other code reaches
                // onResult.
                int result = ((BaseModel)t).result;
                String message = ((BaseModel)t).message;
                if("1017".equals(String.valueOf(result))){
                    AppHelper.showLoginPrompt(context, message);
                }else if("1018".equals(String.valueOf(result))){
                    AppHelper.showLoginPrompt(context, message);
                }else if("1019".equals(String.valueOf(result))){
                    AppHelper.showLoginPrompt(context, message);
                }else if(100 == result){
                    WebUtils.openLogin(context);
                }else {
                    callback.onResult(t);
                }
            }
        });
    }

    /**
     * Supplies the work and the start and result handlers for one request.
     */
    public interface RequestCallback<T> {
        void subscribeTo(Subscriber<? super T> subscriber);

        void onStart();

        void onResult(T result);
    }
}
