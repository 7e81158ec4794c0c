/*
 * Lets a screen start any integral-shop request with plain arguments and receive the parsed model
 * through a listener it has registered. Each public request method gives request() a callback.
 * That callback's subscribeTo starts the matching IntegralShopApi call with the subscriber it is
 * handed, and its onResult forwards the model to one listener field. Listeners are plain fields
 * set through the setters and read only inside onResult. So a listener set after the call but
 * before the result is still reached, and a result whose listener is unset is dropped. Every
 * presenter shares the one IntegralShopApi instance.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Context;

import art.com.jdjdpm.part.integralShop.callback.ApplyRecordCallback;
import art.com.jdjdpm.part.integralShop.callback.ExchangeArtListCallback;
import art.com.jdjdpm.part.integralShop.callback.ExchangeCallback;
import art.com.jdjdpm.part.integralShop.callback.ExchangeConfirmCallback;
import art.com.jdjdpm.part.integralShop.callback.IntegralArtDetailCallback;
import art.com.jdjdpm.part.integralShop.callback.ReleaseDemandCallback;
import art.com.jdjdpm.part.integralShop.callback.RequestTradeCallback;
import art.com.jdjdpm.part.integralShop.callback.RevokeApplyCallback;
import art.com.jdjdpm.part.integralShop.callback.TradeVolumeCallback;
import art.com.jdjdpm.part.integralShop.callback.TransactionListCallback;
import art.com.jdjdpm.part.integralShop.callback.TransactionRecordCallback;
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
import art.com.jdjdpm.utils.http.base.ApiRequester;

import java.util.Map;

import rx.Subscriber;

public class IntegralShopPresenter extends ApiRequester {

    /**
     * Taken from IntegralShopApi.getInstance in the constructor, so it is the same object in every
     * presenter.
     */
    private IntegralShopApi api;
    private ReleaseDemandCallback releaseDemandListener;
    private RevokeApplyCallback revokeListener;
    /**
     * The only protected listener, so a subclass can read or replace it directly instead of going
     * through setRequestTradeListener.
     */
    protected RequestTradeCallback requestTradeListener;
    private TransactionListCallback transactionListListener;
    private TransactionRecordCallback transactionRecordListener;
    private TradeVolumeCallback tradeVolumeListener;
    private IntegralArtDetailCallback integralArtDetailListener;
    private ExchangeArtListCallback exchangeArtListListener;
    private ApplyRecordCallback applyRecordListener;
    private ExchangeConfirmCallback exchangeConfirmListener;
    private ExchangeCallback exchangeListener;

    /**
     * The context goes only to ApiRequester; this class stores no field for it.
     */
    public IntegralShopPresenter(Context context) {
        super(context);
        api = IntegralShopApi.getInstance();
    }

    /**
     * Each setter replaces any listener already set; passing null turns off delivery for that
     * request type, because onResult checks for null before calling.
     */
    public void setTransactionRecordListener(TransactionRecordCallback transactionRecordListener) {
        this.transactionRecordListener = transactionRecordListener;
    }

    public void setReleaseDemandListener(ReleaseDemandCallback releaseDemandListener) {
        this.releaseDemandListener = releaseDemandListener;
    }

    public void setRevokeListener(RevokeApplyCallback revokeListener) {
        this.revokeListener = revokeListener;
    }

    public void setRequestTradeListener(RequestTradeCallback requestTradeListener) {
        this.requestTradeListener = requestTradeListener;
    }

    public void setTransactionListListener(TransactionListCallback transactionListListener) {
        this.transactionListListener = transactionListListener;
    }

    public void setExchangeArtListListener(ExchangeArtListCallback exchangeArtListListener) {
        this.exchangeArtListListener = exchangeArtListListener;
    }

    public void setExchangeConfirmListener(ExchangeConfirmCallback exchangeConfirmListener) {
        this.exchangeConfirmListener = exchangeConfirmListener;
    }

    public void setExchangeListener(ExchangeCallback exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    public void setApplyRecordListener(ApplyRecordCallback applyRecordListener) {
        this.applyRecordListener = applyRecordListener;
    }

    public void setTradeVolumeListener(TradeVolumeCallback tradeVolumeListener) {
        this.tradeVolumeListener = tradeVolumeListener;
    }

    public void setIntegralArtDetailListener(IntegralArtDetailCallback integralArtDetailListener) {
        this.integralArtDetailListener = integralArtDetailListener;
    }

    public void releaseDemand(final String issuerId, final String integral, final String unitPrice,
                              final Integer demandType, final Integer type) {
        // The api's releaseDemand puts the subscriber first; the other five arguments keep the
        // order they have here and are read from the captured finals when subscribeTo runs.
        request(new RequestCallback<ReleaseDemandModel>() {
            @Override
            public void subscribeTo(Subscriber<? super ReleaseDemandModel> subscriber) {
                api.releaseDemand(subscriber, issuerId, integral, unitPrice, demandType, type);
            }

            @Override
            public void onResult(ReleaseDemandModel releaseDemandModel) {
                if (releaseDemandListener != null) {
                    releaseDemandListener.onReleaseDemandLoaded(releaseDemandModel);
                }
            }

            // Nothing is done when a request starts; every onStart in this class is empty.
            @Override
            public void onStart() {

            }
        });
    }

    public void requestTrade(final Map<String, Object> params) {
        // The whole params map goes to the api, and only tradeType is taken back out of it for the
        // listener.
        request(new RequestCallback<RequestTradeModel>() {
            @Override
            public void subscribeTo(Subscriber<? super RequestTradeModel> subscriber) {
                api.requestTrade(params, subscriber);
            }

            @Override
            public void onResult(RequestTradeModel requestTradeModel) {
                // tradeType is read from params only when the result arrives and is cast to
                // Integer, so it must be an Integer or absent. A change to the map between the
                // call and the result changes the value the listener receives.
                if (null != requestTradeListener) {
                    requestTradeListener.onRequestTrade(requestTradeModel,
                            (Integer) params.get("tradeType"));
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * position is not sent to the server; it is only handed back to the listener with the result.
     */
    public void revokeApply(final Long demandId, final int position, final String issuerId) {
        request(new RequestCallback<RevokeApplyModel>() {
            @Override
            public void subscribeTo(Subscriber<? super RevokeApplyModel> subscriber) {
                api.revokeApply(demandId, subscriber, issuerId);
            }

            @Override
            public void onResult(RevokeApplyModel revokeApplyModel) {
                if (null != revokeListener) {
                    // position comes from this call's captured argument, so overlapping revokes
                    // each report their own position.
                    revokeListener.onRevokeApply(revokeApplyModel, position);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * count and addressId are forwarded as given, and the api turns issuerId into text.
     */
    public void exchange(final Long artId, final Integer issuerId, final int count,
                         final Long addressId) {
        request(new RequestCallback<ExchangeModel>() {
            @Override
            public void subscribeTo(Subscriber<? super ExchangeModel> subscriber) {
                // The subscriber goes last, after the four request values.
                api.exchange(artId, issuerId, count, addressId, subscriber);
            }

            @Override
            public void onResult(ExchangeModel result) {
                if (exchangeListener != null) {
                    exchangeListener.onExchangeLoaded(result);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * count is passed to the api before artId, matching the parameter order of
     * IntegralShopApi.exchangeConfirm.
     */
    public void exchangeConfirm(final Integer issuerId, final int count, final Long artId) {
        request(new RequestCallback<ExchangeConfirmModel>() {
            @Override
            public void subscribeTo(Subscriber<? super ExchangeConfirmModel> subscriber) {
                api.exchangeConfirm(issuerId, count, artId, subscriber);
            }

            @Override
            public void onResult(ExchangeConfirmModel exchangeConfirmModel) {
                if (exchangeConfirmListener != null) {
                    exchangeConfirmListener.onExchangeConfirmLoaded(exchangeConfirmModel);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * params are forwarded unchanged; which keys are needed is decided by
     * ApplyRecordModel.Input.buildInput.
     */
    public void applyRecord(final Map<String, Object> params) {
        request(new RequestCallback<ApplyRecordModel>() {
            @Override
            public void subscribeTo(Subscriber<? super ApplyRecordModel> subscriber) {
                api.applyRecord(params, subscriber);
            }

            @Override
            public void onResult(ApplyRecordModel applyRecordModel) {
                if (applyRecordListener != null) {
                    applyRecordListener.onApplyRecordLoaded(applyRecordModel);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void exchangeArtList(final Map<String, Object> params) {
        request(new RequestCallback<ExchangeArtListModel>() {
            @Override
            public void subscribeTo(Subscriber<? super ExchangeArtListModel> subscriber) {
                api.exchangeArtList(params, subscriber);
            }

            @Override
            public void onResult(ExchangeArtListModel exchangeArtListModel) {
                if (exchangeArtListListener != null) {
                    exchangeArtListListener.onExchangeArtListLoaded(exchangeArtListModel);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void integralArtDetail(final Long artId) {
        request(new RequestCallback<IntegralArtDetailModel>() {
            @Override
            public void subscribeTo(Subscriber<? super IntegralArtDetailModel> subscriber) {
                api.integralArtDetail(artId, subscriber);
            }

            @Override
            public void onResult(IntegralArtDetailModel integralArtDetailModel) {
                if (integralArtDetailListener != null) {
                    integralArtDetailListener.onIntegralArtDetailLoaded(integralArtDetailModel);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * artId stays a String to match IntegralShopApi.tradeVolume, while integralArtDetail takes a
     * Long.
     */
    public void tradeVolume(final String artId) {
        request(new RequestCallback<TradeVolumeModel>() {
            @Override
            public void subscribeTo(Subscriber<? super TradeVolumeModel> subscriber) {
                api.tradeVolume(artId, subscriber);
            }

            @Override
            public void onResult(TradeVolumeModel tradeVolumeModel) {
                if (tradeVolumeListener != null) {
                    tradeVolumeListener.onTradeVolumeLoaded(tradeVolumeModel);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * If params holds issuerId, it must be a String because the api casts it. The map may also
     * hold type, which is read back in onResult.
     */
    public void transactionList(final Map<String, Object> params) {
        request(new RequestCallback<TransactionListModel>() {
            @Override
            public void subscribeTo(Subscriber<? super TransactionListModel> subscriber) {
                api.transactionList(params, subscriber);
            }

            @Override
            public void onResult(TransactionListModel transactionListModel) {
                if (transactionListListener != null) {
                    // type is read from the map at result time and cast to Integer; a missing key
                    // gives null, and any other type throws ClassCastException inside onResult.
                    transactionListListener.onTransactionListLoaded(transactionListModel,
                            (Integer) params.get("type"));
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void transactionRecord(final Map<String, Object> params) {
        request(new RequestCallback<TransactionRecordModel>() {
            @Override
            public void subscribeTo(Subscriber<? super TransactionRecordModel> subscriber) {
                api.transactionRecord(params, subscriber);
            }

            @Override
            public void onResult(TransactionRecordModel transactionRecordModel) {
                // Unlike transactionList, only the model is forwarded; nothing from params goes
                // back to the listener.
                if (transactionRecordListener != null) {
                    transactionRecordListener.onTransactionRecordLoaded(transactionRecordModel);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }
}
