/*
 * Each fetch method turns one request of the main section into a single
 * ApiClient.fetchMainWithServerTime call. The model class's Input.buildInput makes the request
 * from the arguments, the model class tells ApiClient what to parse the reply into, and the
 * anonymous ResultCallback forwards the outcome to the given rx Subscriber. MainPresenter calls
 * these from its RequestCallback.subscribeTo, passing the subscriber that request() hands it. The
 * only state is the lazily created singleton; the methods keep nothing between calls, so several
 * requests may run at once.
 */
package art.com.jdjdpm.part.main;

import art.com.jdjdpm.net.ApiClient;
import art.com.jdjdpm.net.ResultCode;
import art.com.jdjdpm.part.integralShop.model.SubchainModel;
import art.com.jdjdpm.part.main.model.BannerListModel;
import art.com.jdjdpm.part.main.model.NoticeListModel;
import art.com.jdjdpm.part.main.model.RuleModel;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.main.model.SubchainListModel;
import art.com.jdjdpm.part.user.model.IntegralListModel;
import art.com.jdjdpm.utils.http.base.BaseApi;

import java.util.Map;

import rx.Subscriber;

/**
 * Adapts ApiClient callbacks to rx subscribers for the main section's requests. All callers share
 * one instance from getInstance().
 */
public class MainApi extends BaseApi {

    /**
     * Private so that getInstance is the only way to obtain a MainApi.
     */
    private MainApi() {
    }

    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private  static MainApi instance;

    public static MainApi getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MainApi.class) {
                if (instance == null) {
                    instance = new MainApi();
                }
            }
        }
        return instance;
    }

    /**
     * Each fetch builds its request input from the arguments and passes a successful result
     * straight to onNext, and a failure to onError with the result code (null when the request
     * failed on the network) as the message.
     */
    public void fetchIntegralList(Map<String, Object> param, final Subscriber subscriber) {
        // MainPresenter.loadIntegrals calls this, and the caller's map goes to buildInput as
        // given.
        ApiClient.fetchMainWithServerTime(
                IntegralListModel.Input.buildInput(param),
                IntegralListModel.class,
                new ApiClient.ResultCallback<IntegralListModel>() {
                    @Override
                    public void onSuccess(IntegralListModel results) {
                        subscriber.onNext(results);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        // String.valueOf turns a null result code into the text "null", so the
                        // exception message is never null.
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * Called by MainPresenter.loadNotices. MainFragment passes page 1 and size 5, while
     * NoticeFregment passes only the page number.
     */
    public void fetchNotices(Map<String, Object> param, final Subscriber<? super NoticeListModel> subscriber) {
        ApiClient.fetchMainWithServerTime(
                NoticeListModel.Input.buildInput(param),
                NoticeListModel.class,
                new ApiClient.ResultCallback<NoticeListModel>() {
                    @Override
                    public void onSuccess(NoticeListModel results) {
                        subscriber.onNext(results);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * Page and size go straight into RuleModel.Input.buildInput; nothing here checks their range.
     */
    public void fetchRules(int page, int size, final Subscriber<? super RuleModel> subscriber) {
        ApiClient.fetchMainWithServerTime(
                RuleModel.Input.buildInput(page, size),
                RuleModel.class,
                new ApiClient.ResultCallback<RuleModel>() {
                    @Override
                    public void onSuccess(RuleModel results) {
                        subscriber.onNext(results);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * Takes the subscriber first and the parameters second, unlike the other fetch methods.
     * MainFragment.share sends type 1 here through MainPresenter.loadShareMessage.
     */
    public void fetchShareMessage(final Subscriber<? super ShareMessageModel> subscriber, Map<String, Object> param) {
        ApiClient.fetchMainWithServerTime(
                ShareMessageModel.Input.buildInput(param),
                ShareMessageModel.class,
                new ApiClient.ResultCallback<ShareMessageModel>() {
                    @Override
                    public void onSuccess(ShareMessageModel results) {
                        subscriber.onNext(results);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * Because the Subscriber is raw, onNext accepts the SubchainModel without a type check here.
     */
    public void fetchSubchain(final String subchainId, final Subscriber subscriber) {
        ApiClient.fetchMainWithServerTime(
                SubchainModel.Input.buildInput(subchainId),
                SubchainModel.class,
                new ApiClient.ResultCallback<SubchainModel>() {
                    @Override
                    public void onSuccess(SubchainModel results) {
                        subscriber.onNext(results);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * Only the page number is sent. IssuerListFragment's type argument is not part of this
     * request.
     */
    public void fetchSubchainList(int page, final Subscriber<? super SubchainListModel> subscriber) {
        ApiClient.fetchMainWithServerTime(
                SubchainListModel.Input.buildInput(page),
                SubchainListModel.class,
                new ApiClient.ResultCallback<SubchainListModel>() {
                    @Override
                    public void onSuccess(SubchainListModel results) {
                        subscriber.onNext(results);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * Takes no request arguments because BannerListModel.Input.buildInput needs none. MainFragment
     * stores the resulting list under HomeAdapter.bannerKey.
     */
    public void fetchBanners(final Subscriber<? super BannerListModel> subscriber) {
        ApiClient.fetchMainWithServerTime(
                BannerListModel.Input.buildInput(),
                BannerListModel.class,
                new ApiClient.ResultCallback<BannerListModel>() {
                    @Override
                    public void onSuccess(BannerListModel results) {
                        subscriber.onNext(results);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }
}
