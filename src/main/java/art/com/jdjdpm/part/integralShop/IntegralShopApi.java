/*
 * Gives the integral-shop screens one shared object for their server calls and adapts ApiClient's
 * two-method ResultCallback to an RxJava Subscriber. Callers get the object from getInstance, then
 * call one method per request and hand in the subscriber that should receive the outcome. The
 * encrypted calls also take an issuer id as a string, plus a fixed string and a boolean that go
 * straight through to ApiClient. The plain calls pass only the built input and the model class.
 * Nothing is kept between calls except the singleton itself.
 */
package art.com.jdjdpm.part.integralShop;

import art.com.jdjdpm.net.ApiClient;
import art.com.jdjdpm.net.ResultCode;
import art.com.jdjdpm.part.integralShop.model.ApplyRecordModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeArtListModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeConfirmModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeModel;
import art.com.jdjdpm.part.integralShop.model.IntegralArtDetailModel;
import art.com.jdjdpm.part.integralShop.model.ReleaseDemandModel;
import art.com.jdjdpm.part.integralShop.model.RequestTradeModel;
import art.com.jdjdpm.part.integralShop.model.RevokeApplyModel;
import art.com.jdjdpm.part.integralShop.model.TradeVolumeModel;
import art.com.jdjdpm.part.integralShop.model.TransactionListModel;
import art.com.jdjdpm.part.integralShop.model.TransactionRecordModel;
import art.com.jdjdpm.utils.http.base.BaseApi;

import java.util.Map;

import rx.Subscriber;

/**
 * Thin wrapper over ApiClient: each method builds its model's Input, passes a successful
 * response unchanged to subscriber.onNext and a failed request to subscriber.onError. exchange,
 * transactionList, releaseDemand, requestTrade and revokeApply go through fetchEncrypted; the rest
 * go through fetchMainWithServerTime.
 */
public class IntegralShopApi extends BaseApi {

    /**
     * Created on the first getInstance call and reused afterward; the class holds no other state,
     * so one instance serves every caller.
     */
    private static IntegralShopApi instance;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test inside the class lock stops two threads that both saw null from each building
     * an instance.
     */
    public static IntegralShopApi getInstance() {
        if (instance == null) {
            synchronized (IntegralShopApi.class) {
                if (instance == null) {
                    instance = new IntegralShopApi();
                }
            }
        }
        return instance;
    }

    /**
     * artId, count and addressId form the request body; this call passes the string "exchange"
     * where the other encrypted calls here pass "req" or "tra".
     */
    public void exchange(Long artId, Integer issuerId, int count, Long addressId,
                         final Subscriber<? super ExchangeModel> subscriber) {
        // issuerId goes to fetchEncrypted as text, and a null issuerId becomes the string "null".
        ApiClient.fetchEncrypted(ExchangeModel.Input.buildInput(artId, count, addressId), issuerId + "",
                ExchangeModel.class, "exchange", true,
                new ApiClient.ResultCallback<ExchangeModel>() {
                    @Override
                    public void onSuccess(ExchangeModel value) {
                        // On success only onNext is called and this class never calls onCompleted,
                        // so a subscriber gets one value per request and no completion signal from
                        // here.
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        // The ResultCode is turned into text with String.valueOf, so a null code
                        // gives an Exception whose message is "null"; every method below wraps
                        // errors the same way.
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * Parameter order here is (issuerId, count, artId), but buildInput takes (issuerId, artId,
     * count). Keep this mapping when changing either one.
     */
    public void exchangeConfirm(Integer issuerId, int count, Long artId,
                                final Subscriber<? super ExchangeConfirmModel> subscriber) {
        ApiClient.fetchMainWithServerTime(ExchangeConfirmModel.Input.buildInput(issuerId, artId, count),
                ExchangeConfirmModel.class,
                new ApiClient.ResultCallback<ExchangeConfirmModel>() {
                    @Override
                    public void onSuccess(ExchangeConfirmModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * The subscriber is raw, so the compiler does not check that it accepts ApplyRecordModel; the
     * params map goes whole to buildInput.
     */
    public void applyRecord(Map<String, Object> params, final Subscriber subscriber) {
        ApiClient.fetchMainWithServerTime(ApplyRecordModel.Input.buildInput(params), ApplyRecordModel.class,
                new ApiClient.ResultCallback<ApplyRecordModel>() {
                    @Override
                    public void onSuccess(ApplyRecordModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    public void exchangeArtList(final Map<String, Object> param,
                                final Subscriber<? super ExchangeArtListModel> subscriber) {
        ApiClient.fetchMainWithServerTime(ExchangeArtListModel.Input.buildInput(param), ExchangeArtListModel.class,
                new ApiClient.ResultCallback<ExchangeArtListModel>() {
                    @Override
                    public void onSuccess(ExchangeArtListModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    public void integralArtDetail(Long artId, final Subscriber<? super IntegralArtDetailModel> subscriber) {
        // artId is a Long here but a String in tradeVolume, so a caller holding one form must
        // convert it before calling the other.
        ApiClient.fetchMainWithServerTime(IntegralArtDetailModel.Input.buildInput(artId), IntegralArtDetailModel.class,
                new ApiClient.ResultCallback<IntegralArtDetailModel>() {
                    @Override
                    public void onSuccess(IntegralArtDetailModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    public void tradeVolume(String artId, final Subscriber<? super TradeVolumeModel> subscriber) {
        ApiClient.fetchMainWithServerTime(TradeVolumeModel.Input.buildInput(artId), TradeVolumeModel.class,
                new ApiClient.ResultCallback<TradeVolumeModel>() {
                    @Override
                    public void onSuccess(TradeVolumeModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    public void transactionList(Map<String, Object> params, final Subscriber subscriber) {
        // issuerId is read from params and cast to String, so params must hold a String or nothing
        // under that key; any other type throws ClassCastException before the request starts, and
        // a missing key passes null. This is the only encrypted call here that passes false as its
        // boolean.
        ApiClient.fetchEncrypted(TransactionListModel.Input.buildInput(params), (String) params.get("issuerId"),
                TransactionListModel.class, "req", false,
                new ApiClient.ResultCallback<TransactionListModel>() {
                    @Override
                    public void onSuccess(TransactionListModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    public void transactionRecord(final Map<String, Object> params, final Subscriber subscriber) {
        // No issuerId is read from this map, because the request goes through
        // fetchMainWithServerTime, which takes no issuer argument.
        ApiClient.fetchMainWithServerTime(TransactionRecordModel.Input.buildInput(params), TransactionRecordModel.class,
                new ApiClient.ResultCallback<TransactionRecordModel>() {
                    @Override
                    public void onSuccess(TransactionRecordModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * Unlike the other methods, this one takes the subscriber first. issuerId is used twice:
     * inside the built input and as fetchEncrypted's issuer argument.
     */
    public void releaseDemand(final Subscriber<? super ReleaseDemandModel> subscriber,
                              String issuerId, String integral, String unitPrice, Integer demandType,
                              Integer type) {
        ApiClient.fetchEncrypted(ReleaseDemandModel.Input
                        .buildInput(issuerId, integral, unitPrice, demandType, type),
                issuerId, ReleaseDemandModel.class, "req", true,
                new ApiClient.ResultCallback<ReleaseDemandModel>() {
                    @Override
                    public void onSuccess(ReleaseDemandModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    public void requestTrade(Map<String, Object> params, final Subscriber<? super RequestTradeModel> subscriber) {
        // issuerId is turned into text with + "", so any value type is accepted and a missing key
        // becomes the string "null"; transactionList casts instead and would throw on a
        // non-String.
        ApiClient.fetchEncrypted(RequestTradeModel.Input.buildInput(params), params.get("issuerId") + "",
                RequestTradeModel.class, "tra", true,
                new ApiClient.ResultCallback<RequestTradeModel>() {
                    @Override
                    public void onSuccess(RequestTradeModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }

    /**
     * The subscriber sits between demandId and issuerId in this signature; only demandId goes into
     * the input, and issuerId is passed straight through.
     */
    public void revokeApply(Long demandId, final Subscriber subscriber, String issuerId) {
        ApiClient.fetchEncrypted(RevokeApplyModel.Input.buildInput(demandId), issuerId,
                RevokeApplyModel.class, "req", true,
                new ApiClient.ResultCallback<RevokeApplyModel>() {
                    @Override
                    public void onSuccess(RevokeApplyModel value) {
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(ResultCode resultCode) {
                        subscriber.onError(new Exception(String.valueOf(resultCode)));
                    }
                });
    }
}
