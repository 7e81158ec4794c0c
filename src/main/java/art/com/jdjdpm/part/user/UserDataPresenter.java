/*
 * Turns screen actions in the user area into UserApi calls and sends each typed reply back to the
 * screen that asked for it. Each request method builds an anonymous RequestCallback. Its
 * subscribeTo makes one UserApi call with the subscriber it is handed, its onResult passes the
 * model to one listener field, and its onStart does nothing. Most methods go through request(),
 * while getPosterStatus, getUserInfo and getAddrList use subscribeRequest with a boolean flag.
 * Small public wrappers fix numeric codes and delegate to login, transferOrder, saveAddr,
 * getPhoneCode, uploadImg, queryIntegralBalance or register. Values never passed to UserApi, such
 * as list positions, indexes and target classes, are captured by the callback and echoed to the
 * listener.
 */
package art.com.jdjdpm.part.user;

import android.app.Activity;
import android.net.Uri;

import art.com.jdjdpm.common.BitmapCompressor;
import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.main.model.UserInfoModel;
import art.com.jdjdpm.part.main.callback.NewPosterCallback;
import art.com.jdjdpm.part.main.callback.PosterStatusCallback;
import art.com.jdjdpm.part.main.callback.RebateCallback;
import art.com.jdjdpm.part.user.view.AccountInfoCallback;
import art.com.jdjdpm.part.user.view.AddBankCallback;
import art.com.jdjdpm.part.user.view.AddrListCallback;
import art.com.jdjdpm.part.user.view.AddrUpdateCallback;
import art.com.jdjdpm.part.user.view.BalanceDetailListCallback;
import art.com.jdjdpm.part.user.view.BalanceInfoCallback;
import art.com.jdjdpm.part.user.view.BankListCallback;
import art.com.jdjdpm.part.user.view.BindingPhoneCallback;
import art.com.jdjdpm.part.user.view.CheckAppVersionCallback;
import art.com.jdjdpm.part.user.view.CheckLoginCallback;
import art.com.jdjdpm.part.user.view.CheckLogisticsCallback;
import art.com.jdjdpm.part.user.view.CouponListCallback;
import art.com.jdjdpm.part.user.view.DeleteAddrCallback;
import art.com.jdjdpm.part.user.view.IntegralBalanceCallback;
import art.com.jdjdpm.part.user.view.IntegralDetailListCallback;
import art.com.jdjdpm.part.user.view.IntegralInfoCallback;
import art.com.jdjdpm.part.user.view.IsNewUserCallback;
import art.com.jdjdpm.part.user.view.LastWithdrawalCallback;
import art.com.jdjdpm.part.user.view.LoginCallback;
import art.com.jdjdpm.part.user.view.LoginIntegralShopCallback;
import art.com.jdjdpm.part.user.view.MyOrderCountCallback;
import art.com.jdjdpm.part.user.view.MyPMOrderListCallback;
import art.com.jdjdpm.part.user.view.OrderDetailCallback;
import art.com.jdjdpm.part.user.view.OrderListCallback;
import art.com.jdjdpm.part.user.view.OrderReceiveCallback;
import art.com.jdjdpm.part.user.view.OrderTransferCallback;
import art.com.jdjdpm.part.user.view.PayedDetailCallback;
import art.com.jdjdpm.part.user.view.PhoneCodeCallback;
import art.com.jdjdpm.part.user.view.PreResellCallback;
import art.com.jdjdpm.part.user.view.ResellCallback;
import art.com.jdjdpm.part.user.view.ResetPasswdCallback;
import art.com.jdjdpm.part.user.view.SaveAccountCallback;
import art.com.jdjdpm.part.user.view.UnbindBankCardCallback;
import art.com.jdjdpm.part.user.view.UpdateWeChatInfoCallback;
import art.com.jdjdpm.part.user.view.UploadImgCallback;
import art.com.jdjdpm.part.user.view.UserInfoCallback;
import art.com.jdjdpm.part.user.view.WaitPayDetailCallback;
import art.com.jdjdpm.part.user.model.AccountInfoModel;
import art.com.jdjdpm.part.user.model.AddBankModel;
import art.com.jdjdpm.part.user.model.AddrListModel;
import art.com.jdjdpm.part.user.model.AddrUpdateModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.part.user.model.BalanceDetailListModel;
import art.com.jdjdpm.part.user.model.BalanceInfoModel;
import art.com.jdjdpm.part.user.model.Bank;
import art.com.jdjdpm.part.user.model.BankListModel;
import art.com.jdjdpm.part.user.model.BindingPhoneModel;
import art.com.jdjdpm.part.user.model.CheckAppVersionModel;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.part.user.model.CheckLogisticsModel;
import art.com.jdjdpm.part.user.model.CouponListModel;
import art.com.jdjdpm.part.user.model.DeleteAddrModel;
import art.com.jdjdpm.part.user.model.IntegralDetailListModel;
import art.com.jdjdpm.part.user.model.IntegralInfoModel;
import art.com.jdjdpm.part.user.model.IsNewUserModel;
import art.com.jdjdpm.part.user.model.LastWithdrawalModel;
import art.com.jdjdpm.part.user.model.LoginIntegralShopModel;
import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.part.user.model.MakeNewPosterModel;
import art.com.jdjdpm.part.user.model.MyOrderCountModel;
import art.com.jdjdpm.part.user.model.MyPMOrderListModel;
import art.com.jdjdpm.part.user.model.MyRebateModel;
import art.com.jdjdpm.part.user.model.OrderDetailModel;
import art.com.jdjdpm.part.user.model.OrderListModel;
import art.com.jdjdpm.part.user.model.OrderReceiveModel;
import art.com.jdjdpm.part.user.model.OrderTransferModel;
import art.com.jdjdpm.part.user.model.PayedDetailModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.PosterStatusModel;
import art.com.jdjdpm.part.user.model.PreResellModel;
import art.com.jdjdpm.part.user.model.RegistResultModel;
import art.com.jdjdpm.part.user.model.ResellModel;
import art.com.jdjdpm.part.user.model.ResetPasswdModel;
import art.com.jdjdpm.part.user.model.SaveAccountModel;
import art.com.jdjdpm.part.user.model.UnbindBankCardModel;
import art.com.jdjdpm.part.user.model.UpdateWeChatInfoModel;
import art.com.jdjdpm.part.user.model.UploadImgModel;
import art.com.jdjdpm.part.user.model.WaitPayDetailModel;
import art.com.jdjdpm.utils.http.base.ApiRequester;

import java.util.Map;

import org.json.JSONObject;

/**
 * Each public request method sends one call through the shared UserApi and hands the
 * result to the single listener field of the matching kind. Listeners are set through setters, one
 * per kind, and a later setter replaces the earlier one. Most onResult handlers skip delivery
 * when their listener is null, so such a result is simply dropped. The handlers that call their
 * listener without a null check are noted where they occur.
 */
public class UserDataPresenter extends ApiRequester {
    /**
     * Gets the model from receiveOrder together with the list position that call was given, so the
     * screen can update that row.
     */
    private OrderReceiveCallback orderReceiveListener;
    private CheckLogisticsCallback logisticsListener;
    private OrderDetailCallback orderDetailListener;
    private IntegralInfoCallback integralInfoListener;
    private WaitPayDetailCallback waitPayListener;
    /**
     * One listener serves cancelTransferOrder and all three transfer variants, because the private
     * transferOrder echoes the action code next to the model.
     */
    private OrderTransferCallback orderTransferListener;
    private MyPMOrderListCallback pmOrderListListener;
    /**
     * Receives the pre-resell model plus the same orderNo that getPreResell was called with.
     */
    private PreResellCallback preResellListener;
    /**
     * Receives the resell model plus the orderNo that resell was called with.
     */
    private ResellCallback resellListener;
    private PayedDetailCallback payedDetailListener;
    private CouponListCallback couponListListener;
    /**
     * Every upload path reports here with an index. It is -1 for uploadSingleImg and the caller's
     * slot for uploadIndexedImg.
     */
    private UploadImgCallback uploadImgListener;
    private AccountInfoCallback accountInfoListener;
    /**
     * Gets back the type value passed to saveAccount before the model, so one listener can tell
     * calls with different types apart.
     */
    private SaveAccountCallback saveAccountListener;
    /**
     * Must be non-null before checkLogin's reply arrives, since that onResult calls it directly.
     */
    private CheckLoginCallback checkLoginListener;
    /**
     * Only when this is set does loginIntegralShop write the requested url onto the model before
     * passing it on.
     */
    private LoginIntegralShopCallback loginIntegralShopListener;
    private IsNewUserCallback isNewUserListener;
    /**
     * Shared by loginByPassword, loginByWeChat and loginByCode. The login type is not passed to
     * it, so it cannot tell which path produced a model.
     */
    private LoginCallback loginListener;
    /**
     * Both register and quickRegister report here, and neither checks for null first.
     */
    private RegisterCallback registResultListener;
    /**
     * One listener receives the code replies for every purpose, and model.type carries the purpose
     * requested.
     */
    private PhoneCodeCallback phoneCodeListener;
    private ResetPasswdCallback resetPasswdListener;
    private CheckAppVersionCallback appVersionListener;
    private UserInfoCallback userInfoListener;
    private BindingPhoneCallback bindPhoneListener;
    private BalanceInfoCallback balanceInfoListener;
    private LastWithdrawalCallback lastWithdrawalListener;
    private BalanceDetailListCallback balanceDetailListener;
    private IntegralDetailListCallback integralDetailListener;
    /**
     * Receives the model with the tradeType and position given to queryIntegralBalance, or -1 and
     * 0 when getIntegralBalance was used.
     */
    private IntegralBalanceCallback integralBalanceListener;
    private PosterStatusCallback posterStatusListener;
    /**
     * makeNewPoster hands this listener the target class it was given, next to the model.
     */
    private NewPosterCallback makeNewPosterListener;
    private RebateCallback myRebateListener;
    /**
     * updateWeChatInfo hands this listener its target class argument along with the model.
     */
    private UpdateWeChatInfoCallback updateWeChatListener;
    private BankListCallback bankListListener;
    private UnbindBankCardCallback unbindBankListener;
    private AddBankCallback addBankListener;
    private AddrListCallback addrListListener;
    /**
     * addAddr, modifyAddr and modifyAddrAt all report here through saveAddr. The position argument
     * is -1 for the first two.
     */
    private AddrUpdateCallback addrUpdateListener;
    /**
     * Receives the delete result plus the list position passed to deleteAddr.
     */
    private DeleteAddrCallback deleteAddrListener;
    private MyOrderCountCallback orderCountListener;
    /**
     * The OrderListModel it receives already has orderType set to the value the list was requested
     * with.
     */
    private OrderListCallback orderListListener;
    /**
     * Fetched once per presenter, when its fields are initialized. Every subscribeTo in this class
     * calls into this object.
     */
    private UserApi userDataRequest = UserApi.getInstance();

    /**
     * The activity goes to ApiRequester, and uploadImg later reads it back as this.context to
     * compress the chosen image.
     */
    public UserDataPresenter(Activity activity) {
        super(activity);
    }

    /*
    * 登录,type 区分登录方式
    * */
    private void login(String account, String secret, int type) {
        // Login type codes as the wrappers in this class use them: 1 is password, 2 is WeChat with
        // a null secret, and 3 is a verification code. loginListener must be set before calling,
        // because onResult calls it without a null check.
        request(new ApiRequester.RequestCallback<LoginModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super LoginModel> subscriber) {
                UserDataPresenter.this.userDataRequest.login(account, secret, type, subscriber);
            }

            // Only the model is delivered, so nothing tells the listener which of the three login
            // types produced it, nor which account was used.
            @Override
            public void onResult(LoginModel model) {
                UserDataPresenter.this.loginListener.onLogin(model);
            }

            @Override
            public void onStart() {}
        });
    }

    /*
    * 订单转卖相关操作,action 区分操作类型
    * */
    private void transferOrder(String orderNo, Integer action, Integer payType, Long id) {
        // Action codes as the wrappers use them: -1 cancels, 1 sends a pay type in payType, 2 sends
        // neither payType nor id, and 3 sends id. The argument a given action does not use is
        // passed as null.
        request(new ApiRequester.RequestCallback<OrderTransferModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super OrderTransferModel> subscriber) {
                // payType and id are boxed types so the argument an action does not use can travel
                // to UserApi as null. action itself is also boxed but is never null here.
                UserDataPresenter.this.userDataRequest.orderTransfer(orderNo, action, payType, id, subscriber);
            }

            // Worked case: cancelTransferOrder("A1") calls transferOrder("A1", -1, null, null),
            // and the reply arrives as onOrderTransfer(model, -1). A transferOrderWithId call
            // arrives with 3 instead.
            @Override
            public void onResult(OrderTransferModel model) {
                if (UserDataPresenter.this.orderTransferListener != null) {
                    UserDataPresenter.this.orderTransferListener.onOrderTransfer(model, action);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /*
    * 获取已付款订单详情
    * */
    public void getPayedDetail(String orderNo) {
        // Asks for a paid order's details by its number. The listener gets only the model, so
        // orderNo is not echoed back.
        request(new ApiRequester.RequestCallback<PayedDetailModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super PayedDetailModel> subscriber) {
                UserDataPresenter.this.userDataRequest.payedDetail(orderNo, subscriber);
            }

            @Override
            public void onResult(PayedDetailModel model) {
                if (UserDataPresenter.this.payedDetailListener != null) {
                    UserDataPresenter.this.payedDetailListener.onPayedDetail(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * unbindBankCard's onResult reads this field when the reply arrives, not when the request is
     * made. A listener swapped in between gets the reply.
     */
    public void setUnbindBankListener(UnbindBankCardCallback unbindBankListener) {
        this.unbindBankListener = unbindBankListener;
    }

    /*
    * 检测邀请海报生成状态
    * */
    public void getPosterStatus() {
        // Passes false as subscribeRequest's second argument. getUserInfo does the same, and only
        // getAddrList lets the caller choose this flag.
        subscribeRequest(new ApiRequester.RequestCallback<PosterStatusModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super PosterStatusModel> subscriber) {
                UserDataPresenter.this.userDataRequest.posterStatus(subscriber);
            }

            @Override
            public void onResult(PosterStatusModel model) {
                if (UserDataPresenter.this.posterStatusListener != null) {
                    UserDataPresenter.this.posterStatusListener.onPosterStatusLoaded(model);
                }
            }

            @Override
            public void onStart() {}
        }, false);
    }

    /**
     * Set this before updateWeChatInfo's reply arrives. Without it the model and its target class
     * are dropped.
     */
    public void setUpdateWeChatListener(UpdateWeChatInfoCallback updateWeChatListener) {
        this.updateWeChatListener = updateWeChatListener;
    }

    /*
    * 获取用户信息
    * */
    public void getUserInfo() {
        // Like getPosterStatus, this uses subscribeRequest with false. The model is the main
        // package's UserInfoModel, not a user-package type.
        subscribeRequest(new ApiRequester.RequestCallback<UserInfoModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super UserInfoModel> subscriber) {
                UserDataPresenter.this.userDataRequest.userInfo(subscriber);
            }

            @Override
            public void onResult(UserInfoModel model) {
                if (UserDataPresenter.this.userInfoListener != null) {
                    UserDataPresenter.this.userInfoListener.onUserInfo(model);
                }
            }

            @Override
            public void onStart() {}
        }, false);
    }

    /**
     * Serves uploadImg, uploadImgByType, uploadSingleImg and uploadIndexedImg, which all end in
     * the same onResult.
     */
    public void setUploadImgListener(UploadImgCallback uploadImgListener) {
        this.uploadImgListener = uploadImgListener;
    }

    /*
    * 获取待付款订单详情
    * */
    public void getWaitPayDetail(String orderNo) {
        // Fetches details for an order still waiting for payment, by order number. Only the model
        // is echoed, not orderNo.
        request(new ApiRequester.RequestCallback<WaitPayDetailModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super WaitPayDetailModel> subscriber) {
                UserDataPresenter.this.userDataRequest.waitPayDetail(orderNo, subscriber);
            }

            @Override
            public void onResult(WaitPayDetailModel model) {
                if (UserDataPresenter.this.waitPayListener != null) {
                    UserDataPresenter.this.waitPayListener.onWaitPayDetail(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getUserInfo checks this for null before delivery, so a missing listener just drops the user
     * info.
     */
    public void setUserInfoListener(UserInfoCallback userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    /*
    注册时验证手机号码是否注册
    * */
    public void isNewUser() {
        // isNewUserListener must be set before calling, because onResult calls it without a null
        // check.
        request(new ApiRequester.RequestCallback<IsNewUserModel>() {
            // No phone number or other value is passed here. UserApi.isNewUser receives only the
            // subscriber.
            @Override
            public void subscribeTo(rx.Subscriber<? super IsNewUserModel> subscriber) {
                UserDataPresenter.this.userDataRequest.isNewUser(subscriber);
            }

            @Override
            public void onResult(IsNewUserModel model) {
                UserDataPresenter.this.isNewUserListener.onIsNewUser(model);
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getWaitPayDetail delivers here only when this is non-null.
     */
    public void setWaitPayListener(WaitPayDetailCallback waitPayListener) {
        this.waitPayListener = waitPayListener;
    }

    /**
     * The password fills login's secret parameter with type 1, and the reply goes to
     * loginListener.
     */
    public void loginByPassword(String account, String password) {
        login(account, password, 1);
    }

    /*
    * 转卖订单
    * */
    public void resell(String orderNo) {
        // orderNo is both sent to UserApi.resell and captured for the listener. This follows the
        // same pattern as getPreResell.
        request(new ApiRequester.RequestCallback<ResellModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super ResellModel> subscriber) {
                UserDataPresenter.this.userDataRequest.resell(orderNo, subscriber);
            }

            // Echoing orderNo lets the listener match the reply to the order it asked about, even
            // if other resell calls are pending.
            @Override
            public void onResult(ResellModel model) {
                if (UserDataPresenter.this.resellListener != null) {
                    UserDataPresenter.this.resellListener.onResell(model, orderNo);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * The account is the only credential supplied. The null secret passes through login unchanged
     * into UserApi.login.
     */
    public void loginByWeChat(String account) {
        login(account, null, 2);
    }

    /*
    * 保存账户信息
    * */
    public void saveAccount(int type, JSONObject account) {
        // The JSONObject is handed to UserApi as given. This class neither reads nor changes its
        // keys.
        request(new ApiRequester.RequestCallback<SaveAccountModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super SaveAccountModel> subscriber) {
                UserDataPresenter.this.userDataRequest.saveAccount(type, account, subscriber);
            }

            // type goes to onSaveAccount before the model. For example, saveAccount(2, obj) yields
            // onSaveAccount(2, model).
            @Override
            public void onResult(SaveAccountModel model) {
                if (UserDataPresenter.this.saveAccountListener != null) {
                    UserDataPresenter.this.saveAccountListener.onSaveAccount(type, model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * Cancelling uses action -1, with both payType and id null.
     */
    public void cancelTransferOrder(String orderNo) {
        // The reply reaches orderTransferListener paired with -1, which tells it apart from the
        // transfer wrappers.
        transferOrder(orderNo, -1, null, null);
    }

    /*
    登录积分商城
    * */
    public void loginIntegralShop(String url) {
        // url is never sent to UserApi.loginIntegralShop. It only rides back to the listener on
        // the model.
        request(new ApiRequester.RequestCallback<LoginIntegralShopModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super LoginIntegralShopModel> subscriber) {
                UserDataPresenter.this.userDataRequest.loginIntegralShop(subscriber);
            }

            @Override
            public void onResult(LoginIntegralShopModel model) {
                // The url is written inside this null check, so when no listener is set the model
                // is left untouched and then dropped.
                if (UserDataPresenter.this.loginIntegralShopListener != null) {
                    model.url = url;
                    UserDataPresenter.this.loginIntegralShopListener.onLoginIntegralShop(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /*
    * 删除银行卡信息
    * */
    public void unbindBankCard(String cardId) {
        // cardId is a String here, while order, address and transfer ids elsewhere in this class
        // are Long.
        request(new ApiRequester.RequestCallback<UnbindBankCardModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super UnbindBankCardModel> subscriber) {
                UserDataPresenter.this.userDataRequest.unbindBankCard(cardId, subscriber);
            }

            @Override
            public void onResult(UnbindBankCardModel model) {
                if (UserDataPresenter.this.unbindBankListener != null) {
                    UserDataPresenter.this.unbindBankListener.onUnbindBankCard(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /*
    * 生成邀请海报
    * */
    public void makeNewPoster(Class targetClass) {
        // targetClass is never sent. It is captured so onNewPosterCreated can receive it beside
        // the model.
        request(new ApiRequester.RequestCallback<MakeNewPosterModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super MakeNewPosterModel> subscriber) {
                UserDataPresenter.this.userDataRequest.makeNewPoster(subscriber);
            }

            @Override
            public void onResult(MakeNewPosterModel model) {
                if (UserDataPresenter.this.makeNewPosterListener != null) {
                    UserDataPresenter.this.makeNewPosterListener.onNewPosterCreated(model, targetClass);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * Uses upload type 2 and keeps the caller's index. For example, uploadIndexedImg(uri, 3)
     * reports as onUploadImg(model, 3).
     */
    public void uploadIndexedImg(Uri uri, int index) {
        uploadImgByType(uri, 2, index);
    }

    /**
     * Uses upload type 1 with index -1, the value a listener sees for single-image uploads.
     */
    public void uploadSingleImg(Uri uri) {
        uploadImgByType(uri, 1, -1);
    }

    /*
    * 转卖前获取
    * */
    public void getPreResell(String orderNo) {
        // Fetches data for an order ahead of resell. orderNo is sent and also echoed to the
        // listener.
        request(new ApiRequester.RequestCallback<PreResellModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super PreResellModel> subscriber) {
                UserDataPresenter.this.userDataRequest.preResell(orderNo, subscriber);
            }

            @Override
            public void onResult(PreResellModel model) {
                if (UserDataPresenter.this.preResellListener != null) {
                    UserDataPresenter.this.preResellListener.onPreResell(model, orderNo);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * type and index pass through unchanged. For example, uploadIndexedImg(uri, 3) becomes
     * uploadImg(uri, 0, 0, 1024, 2, 3), and uploadSingleImg(uri) becomes uploadImg(uri, 0, 0,
     * 1024, 1, -1).
     */
    public void uploadImgByType(Uri uri, int type, int index) {
        // Width and height are fixed at 0, and 1024 is used twice: once as the bound given to
        // BitmapCompressor and once as the maxSize sent with the upload.
        uploadImg(uri, 0, 0, 1024, type, index);
    }

    /*
    * 修改密码
    * */
    public void resetPasswd(String phone, String code, String password) {
        // resetPasswdListener must be set before calling, because onResult calls it without a
        // null check.
        request(new ApiRequester.RequestCallback<ResetPasswdModel>() {
            // phone, code and password go to UserApi.resetPasswd in that order and are not echoed
            // to the listener.
            @Override
            public void subscribeTo(rx.Subscriber<? super ResetPasswdModel> subscriber) {
                UserDataPresenter.this.userDataRequest.resetPasswd(phone, code, password, subscriber);
            }

            @Override
            public void onResult(ResetPasswdModel model) {
                UserDataPresenter.this.resetPasswdListener.onResetPasswd(model);
            }

            @Override
            public void onStart() {}
        });
    }

    /*
    * 上传图片,先压缩再上传
    * */
    public void uploadImg(Uri uri, int width, int height, int maxSize, int type, int index) {
        // width, height, maxSize and type reach UserApi.uploadImg, while index is kept only for
        // the listener.
        request(new ApiRequester.RequestCallback<UploadImgModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super UploadImgModel> subscriber) {
                // Compression happens inside subscribeTo, so it runs only when the task runs, and its
                // output goes straight into the upload. It is not done before request() is
                // invoked.
                UserDataPresenter.this.userDataRequest.uploadImg(BitmapCompressor.compressUriToFile(UserDataPresenter.this.context, uri, maxSize), width, height, maxSize, type, subscriber);
            }

            // The index returned is the one this call captured, so replies to several concurrent
            // uploads can each be placed in their own slot.
            @Override
            public void onResult(UploadImgModel model) {
                if (UserDataPresenter.this.uploadImgListener != null) {
                    UserDataPresenter.this.uploadImgListener.onUploadImg(model, index);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /*
    * 确认收货
    * */
    public void receiveOrder(Long orderId, int position) {
        // orderId is sent, while position stays local and comes back with the model.
        request(new ApiRequester.RequestCallback<OrderReceiveModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super OrderReceiveModel> subscriber) {
                UserDataPresenter.this.userDataRequest.orderReceive(orderId, subscriber);
            }

            @Override
            public void onResult(OrderReceiveModel model) {
                if (UserDataPresenter.this.orderReceiveListener != null) {
                    UserDataPresenter.this.orderReceiveListener.onOrderReceived(model, position);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * Modifies with mode 1 but passes position -1, so the listener sees -1 rather than a row
     * number.
     */
    public void modifyAddr(Address address) {
        saveAddr(address, -1, 1);
    }

    /*
     * 注册
    */
    public void register(String phone, String password, String confirmPassword, String code, String unionId, String invitationCode, String realName, String idCard, String idcardImgFront, String idcardImgBack) {
        // registResultListener must be set before calling, because onResult calls it without a
        // null check.
        request(new ApiRequester.RequestCallback<RegistResultModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super RegistResultModel> subscriber) {
                // In UserApi.registResult the subscriber sits between unionId and invitationCode,
                // not at the end. Keep that order when adding or moving fields.
                UserDataPresenter.this.userDataRequest.registResult(phone, password, confirmPassword, code, unionId, subscriber, invitationCode, realName, idCard, idcardImgFront, idcardImgBack);
            }

            @Override
            public void onResult(RegistResultModel model) {
                UserDataPresenter.this.registResultListener.onRegisterResult(model);
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * Modifies with mode 1 and keeps the caller's position, so the listener can refresh that row.
     */
    public void modifyAddrAt(Address address, int position) {
        saveAddr(address, position, 1);
    }

    /**
     * getAccountInfo delivers here only when this is non-null.
     */
    public void setAccountInfoListener(AccountInfoCallback accountInfoListener) {
        this.accountInfoListener = accountInfoListener;
    }

    /*
    * 修改微信相关信息
    * */
    public void updateWeChatInfo(String nickName, String headPic, Class targetClass) {
        // nickName and headPic are sent. targetClass is only captured for the listener.
        request(new ApiRequester.RequestCallback<UpdateWeChatInfoModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super UpdateWeChatInfoModel> subscriber) {
                UserDataPresenter.this.userDataRequest.updateWeChatInfo(nickName, headPic, subscriber);
            }

            @Override
            public void onResult(UpdateWeChatInfoModel model) {
                if (UserDataPresenter.this.updateWeChatListener != null) {
                    UserDataPresenter.this.updateWeChatListener.onUpdateWeChatInfo(model, targetClass);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * addBankCard's onResult checks this field before delivery, so a null here drops the result.
     */
    public void setAddBankListener(AddBankCallback addBankListener) {
        this.addBankListener = addBankListener;
    }

    /**
     * Shared target for every saveAddr result, whether it adds or modifies.
     */
    public void setAddrUpdateListener(AddrUpdateCallback addrUpdateListener) {
        this.addrUpdateListener = addrUpdateListener;
    }

    /**
     * getAddrList delivers here only when this is non-null.
     */
    public void setAddrListListener(AddrListCallback addrListListener) {
        this.addrListListener = addrListListener;
    }

    /**
     * Adds with mode 0 and position -1. The -1 is what addrUpdateListener receives.
     */
    public void addAddr(Address address) {
        saveAddr(address, -1, 0);
    }

    /**
     * bindingPhone delivers here only when this is non-null.
     */
    public void setBindPhoneListener(BindingPhoneCallback bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    /*
    添加银行卡
    * */
    public void addBankCard(Bank bank) {
        // The whole Bank object goes to UserApi.addBank. Only the model comes back, with no card
        // data echoed.
        request(new ApiRequester.RequestCallback<AddBankModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super AddBankModel> subscriber) {
                UserDataPresenter.this.userDataRequest.addBank(bank, subscriber);
            }

            @Override
            public void onResult(AddBankModel model) {
                if (UserDataPresenter.this.addBankListener != null && UserDataPresenter.this.addBankListener != null) {
                    UserDataPresenter.this.addBankListener.onBankAdded(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * checkAppVersion calls this without a null check, so set it first.
     */
    public void setAppVersionListener(CheckAppVersionCallback appVersionListener) {
        this.appVersionListener = appVersionListener;
    }

    /*
    * 保存地址,mode 为 0 时新增,为 1 时修改
    * */
    public void saveAddr(Address address, int position, int mode) {
        // position never reaches UserApi. It returns to addrUpdateListener only, as -1 from
        // addAddr and modifyAddr, or the caller's row from modifyAddrAt.
        request(new ApiRequester.RequestCallback<AddrUpdateModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super AddrUpdateModel> subscriber) {
                // In UserApi.addrUpdate, mode comes after the subscriber. Keep that order if
                // parameters change.
                UserDataPresenter.this.userDataRequest.addrUpdate(address, subscriber, mode);
            }

            @Override
            public void onResult(AddrUpdateModel model) {
                if (UserDataPresenter.this.addrUpdateListener != null) {
                    UserDataPresenter.this.addrUpdateListener.onAddrUpdated(model, position);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * Must be set before checkLogin runs, since the reply is delivered to it without a check.
     */
    public void setCheckLoginListener(CheckLoginCallback checkLoginListener) {
        this.checkLoginListener = checkLoginListener;
    }

    /*
    * 绑定手机号
    * */
    public void bindingPhone(String phone, String code, String unionId) {
        // phone, code and unionId go to UserApi.bindPhone in that order. The listener gets only
        // the model.
        request(new ApiRequester.RequestCallback<BindingPhoneModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super BindingPhoneModel> subscriber) {
                UserDataPresenter.this.userDataRequest.bindPhone(phone, code, unionId, subscriber);
            }

            @Override
            public void onResult(BindingPhoneModel model) {
                if (UserDataPresenter.this.bindPhoneListener != null) {
                    UserDataPresenter.this.bindPhoneListener.onBindingPhone(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getLogistics drops its result when this is null.
     */
    public void setLogisticsListener(CheckLogisticsCallback logisticsListener) {
        this.logisticsListener = logisticsListener;
    }

    /*
    * 判断APP版本
    * */
    public void checkAppVersion() {
        // appVersionListener must be set before calling, because onResult calls it without a null
        // check.
        request(new ApiRequester.RequestCallback<CheckAppVersionModel>() {
            // No arguments go to UserApi.checkAppVersion beyond the subscriber.
            @Override
            public void subscribeTo(rx.Subscriber<? super CheckAppVersionModel> subscriber) {
                UserDataPresenter.this.userDataRequest.checkAppVersion(subscriber);
            }

            @Override
            public void onResult(CheckAppVersionModel model) {
                UserDataPresenter.this.appVersionListener.onCheckAppVersion(model);
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getCouponList delivers here only when this is non-null.
     */
    public void setCouponListListener(CouponListCallback couponListListener) {
        this.couponListListener = couponListListener;
    }

    /*
    检测是否登录
    * */
    public void checkLogin(String jumpUrl) {
        // jumpUrl is not sent to UserApi.checkLogin. It is kept so the reply can carry it.
        request(new ApiRequester.RequestCallback<CheckLoginModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super CheckLoginModel> subscriber) {
                UserDataPresenter.this.userDataRequest.checkLogin(subscriber);
            }

            @Override
            public void onResult(CheckLoginModel model) {
                // The url is written before the listener call whether or not a listener is set,
                // overwriting any jumpUrl the model already held.
                model.jumpUrl = jumpUrl;
                // checkLoginListener must be set before calling, because onResult calls it
                // without a null check.
                UserDataPresenter.this.checkLoginListener.onCheckLogin(model);
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * deleteAddr drops its result when this is null.
     */
    public void setDeleteAddrListener(DeleteAddrCallback deleteAddrListener) {
        this.deleteAddrListener = deleteAddrListener;
    }

    /*
    * 获取物流信息
    * */
    public void getLogistics(Long orderId) {
        // orderId is a Long and is sent unchanged. Only the model reaches the listener.
        request(new ApiRequester.RequestCallback<CheckLogisticsModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super CheckLogisticsModel> subscriber) {
                UserDataPresenter.this.userDataRequest.checkLogistics(orderId, subscriber);
            }

            @Override
            public void onResult(CheckLogisticsModel model) {
                if (UserDataPresenter.this.logisticsListener != null) {
                    UserDataPresenter.this.logisticsListener.onCheckLogistics(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getBalanceDetail drops its result when this is null.
     */
    public void setBalanceDetailListener(BalanceDetailListCallback balanceDetailListener) {
        this.balanceDetailListener = balanceDetailListener;
    }

    /*
    * 删除地址
    * */
    public void deleteAddr(Long addrId, int position) {
        // Only addrId is sent. position is captured so the listener knows which row to remove.
        request(new ApiRequester.RequestCallback<DeleteAddrModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super DeleteAddrModel> subscriber) {
                UserDataPresenter.this.userDataRequest.deleteAddr(addrId, subscriber);
            }

            @Override
            public void onResult(DeleteAddrModel model) {
                if (UserDataPresenter.this.deleteAddrListener != null) {
                    UserDataPresenter.this.deleteAddrListener.onDeleteAddr(model, position);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getBalanceInfo drops its result when this is null.
     */
    public void setBalanceInfoListener(BalanceInfoCallback balanceInfoListener) {
        this.balanceInfoListener = balanceInfoListener;
    }

    /**
     * This public one-argument overload and the private four-argument transferOrder share a name.
     * Java picks between them by argument count.
     */
    public void transferOrder(String orderNo) {
        // A plain transfer uses action 2, with both payType and id null.
        transferOrder(orderNo, 2, null, null);
    }

    /**
     * getBankList drops its result when this is null.
     */
    public void setBankListListener(BankListCallback bankListListener) {
        this.bankListListener = bankListListener;
    }

    public void transferOrderWithPayType(String orderNo, int payType) {
        // A transfer with a pay type uses action 1. payType is boxed to Integer, and id is null.
        transferOrder(orderNo, 1, payType, null);
    }

    /**
     * Must be set before getPhoneCode or any of its wrappers runs, since that onResult has no null
     * check.
     */
    public void setPhoneCodeListener(PhoneCodeCallback phoneCodeListener) {
        this.phoneCodeListener = phoneCodeListener;
    }

    public void transferOrderWithId(String orderNo, Long id) {
        // A transfer with an id uses action 3, and payType is null.
        transferOrder(orderNo, 3, null, id);
    }

    /**
     * getIntegralDetail drops its result when this is null.
     */
    public void setIntegralDetailListener(IntegralDetailListCallback integralDetailListener) {
        this.integralDetailListener = integralDetailListener;
    }

    /**
     * The code fills login's secret parameter with type 3, and the reply goes to loginListener.
     */
    public void loginByCode(String account, String code) {
        login(account, code, 3);
    }

    /**
     * getLastWithdrawal drops its result when this is null.
     */
    public void setLastWithdrawalListener(LastWithdrawalCallback lastWithdrawalListener) {
        this.lastWithdrawalListener = lastWithdrawalListener;
    }

    /*
    * 获取账户信息
    * */
    public void getAccountInfo() {
        // Takes no arguments. UserApi.getAccountInfo receives only the subscriber.
        request(new ApiRequester.RequestCallback<AccountInfoModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super AccountInfoModel> subscriber) {
                UserDataPresenter.this.userDataRequest.getAccountInfo(subscriber);
            }

            @Override
            public void onResult(AccountInfoModel model) {
                if (UserDataPresenter.this.accountInfoListener != null) {
                    UserDataPresenter.this.accountInfoListener.onAccountInfo(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * queryIntegralBalance, and through it getIntegralBalance, deliver here only when this is
     * non-null.
     */
    public void setIntegralBalanceListener(IntegralBalanceCallback integralBalanceListener) {
        this.integralBalanceListener = integralBalanceListener;
    }

    /*
    获取地址列表
    * */
    public void getAddrList(int page, boolean showLoading) {
        // page goes to UserApi.addrList. showLoading is passed as subscribeRequest's second
        // argument instead of a fixed false.
        subscribeRequest(new ApiRequester.RequestCallback<AddrListModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super AddrListModel> subscriber) {
                UserDataPresenter.this.userDataRequest.addrList(page, subscriber);
            }

            @Override
            public void onResult(AddrListModel model) {
                if (UserDataPresenter.this.addrListListener != null) {
                    UserDataPresenter.this.addrListListener.onAddrList(model);
                }
            }

            @Override
            public void onStart() {}
        }, showLoading);
    }

    /**
     * getIntegralInfo drops its result when this is null.
     */
    public void setIntegralInfoListener(IntegralInfoCallback integralInfoListener) {
        this.integralInfoListener = integralInfoListener;
    }

    /*
    * 获取余额明细信息
    * */
    public void getBalanceDetail(Map<String, Object> params) {
        // The caller's Map object is handed on as is. This class adds, removes and checks no keys.
        request(new ApiRequester.RequestCallback<BalanceDetailListModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super BalanceDetailListModel> subscriber) {
                UserDataPresenter.this.userDataRequest.balanceDetailList(params, subscriber);
            }

            @Override
            public void onResult(BalanceDetailListModel model) {
                if (UserDataPresenter.this.balanceDetailListener != null) {
                    UserDataPresenter.this.balanceDetailListener.onBalanceDetailList(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * isNewUser calls this without a null check, so it must be set first.
     */
    public void setIsNewUserListener(IsNewUserCallback isNewUserListener) {
        this.isNewUserListener = isNewUserListener;
    }

    /*
    * 获取余额信息
    * */
    public void getBalanceInfo() {
        // Takes no arguments. Only the model reaches the listener.
        request(new ApiRequester.RequestCallback<BalanceInfoModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super BalanceInfoModel> subscriber) {
                UserDataPresenter.this.userDataRequest.balanceInfo(subscriber);
            }

            @Override
            public void onResult(BalanceInfoModel model) {
                if (UserDataPresenter.this.balanceInfoListener != null) {
                    UserDataPresenter.this.balanceInfoListener.onBalanceInfo(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * With this unset, loginIntegralShop neither attaches the url nor delivers anything.
     */
    public void setLoginIntegralShopListener(LoginIntegralShopCallback loginIntegralShopListener) {
        this.loginIntegralShopListener = loginIntegralShopListener;
    }

    /*
    * 获取银行卡信息
    * */
    public void getBankList(int page) {
        // page is sent to UserApi.bankList, and no page number is echoed back.
        request(new ApiRequester.RequestCallback<BankListModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super BankListModel> subscriber) {
                UserDataPresenter.this.userDataRequest.bankList(page, subscriber);
            }

            @Override
            public void onResult(BankListModel model) {
                if (UserDataPresenter.this.bankListListener != null) {
                    UserDataPresenter.this.bankListListener.onBankList(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * Must be non-null before loginByPassword, loginByWeChat or loginByCode, since login's
     * onResult calls it unguarded.
     */
    public void setLoginListener(LoginCallback loginListener) {
        this.loginListener = loginListener;
    }

    public void getLoginCode(String phone) {
        // The login code uses type 3. getBindPhoneCode also sends 3, so model.type cannot
        // tell these two requests apart.
        getPhoneCode(phone, PhoneCodeModel.Fast_Login);
    }

    /**
     * makeNewPoster drops its result when this is null.
     */
    public void setMakeNewPosterListener(NewPosterCallback makeNewPosterListener) {
        this.makeNewPosterListener = makeNewPosterListener;
    }

    /*
    * 获取验证码,type 区分验证码用途
    * */
    public void getPhoneCode(String phone, int type) {
        // Purpose codes as the wrappers use them: 1 is register, 2 is reset password, and 3 is both
        // login and bind phone.
        request(new ApiRequester.RequestCallback<PhoneCodeModel>() {
            // phone and type both go to UserApi.phoneCode, and type is also captured for the
            // reply.
            @Override
            public void subscribeTo(rx.Subscriber<? super PhoneCodeModel> subscriber) {
                UserDataPresenter.this.userDataRequest.phoneCode(phone, type, subscriber);
            }

            @Override
            public void onResult(PhoneCodeModel model) {
                // Overwrites whatever type the model carried with the purpose this call requested,
                // so the listener sees the request's value.
                model.type = type;
                // There is no null check here, so a missing phoneCodeListener makes this line
                // throw a NullPointerException.
                UserDataPresenter.this.phoneCodeListener.onPhoneCode(model);
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getMyOrderCount drops its result when this is null.
     */
    public void setOrderCountListener(MyOrderCountCallback orderCountListener) {
        this.orderCountListener = orderCountListener;
    }

    public void getResetPasswdCode(String phone) {
        // The reset-password code uses type 2.
        getPhoneCode(phone, PhoneCodeModel.FORGET_PASSWD);
    }

    /**
     * getMyPMOrderList drops its result when this is null.
     */
    public void setPmOrderListListener(MyPMOrderListCallback pmOrderListListener) {
        this.pmOrderListListener = pmOrderListListener;
    }

    /**
     * The register purpose constant is passed on. The reply reaches phoneCodeListener with
     * model.type set to it.
     */
    public void getRegisterCode(String phone) {
        getPhoneCode(phone, PhoneCodeModel.REGIST);
    }

    /**
     * getMyRebate drops its result when this is null.
     */
    public void setMyRebateListener(RebateCallback myRebateListener) {
        this.myRebateListener = myRebateListener;
    }

    /*
    * 获取优惠券列表
    * */
    public void getCouponList(int status, int page) {
        // status and page are sent in that order, and neither is echoed to the listener.
        request(new ApiRequester.RequestCallback<CouponListModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super CouponListModel> subscriber) {
                UserDataPresenter.this.userDataRequest.couponList(status, page, subscriber);
            }

            @Override
            public void onResult(CouponListModel model) {
                if (UserDataPresenter.this.couponListListener != null) {
                    UserDataPresenter.this.couponListListener.onCouponList(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * Gets results from cancelTransferOrder and all three public transfer wrappers, each paired
     * with its action code.
     */
    public void setOrderTransferListener(OrderTransferCallback orderTransferListener) {
        this.orderTransferListener = orderTransferListener;
    }

    public void getBindPhoneCode(String phone) {
        // This uses type 3, the same value as getLoginCode.
        getPhoneCode(phone, PhoneCodeModel.BIND_PHONE);
    }

    /**
     * getOrderDetail drops its result when this is null.
     */
    public void setOrderDetailListener(OrderDetailCallback orderDetailListener) {
        this.orderDetailListener = orderDetailListener;
    }

    public void getIntegralBalance(String issuerId) {
        // Trade type -1 and position 0 tell the listener there is no trade and no row behind this
        // query.
        queryIntegralBalance(issuerId, -1, 0);
    }

    /**
     * getOrderList stamps orderType on the model before checking this field.
     */
    public void setOrderListListener(OrderListCallback orderListListener) {
        this.orderListListener = orderListListener;
    }

    /*
    * 获取积分余额
    * */
    public void queryIntegralBalance(String issuerId, int tradeType, int position) {
        request(new ApiRequester.RequestCallback<IntegralBalanceModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super IntegralBalanceModel> subscriber) {
                // Only issuerId is sent. tradeType and position are captured solely so they can be
                // echoed to the listener.
                UserDataPresenter.this.userDataRequest.integralBalance(issuerId, subscriber);
            }

            // Worked case: getIntegralBalance("X") runs queryIntegralBalance("X", -1, 0), and the
            // reply arrives as onIntegralBalance(model, -1, 0).
            @Override
            public void onResult(IntegralBalanceModel model) {
                if (UserDataPresenter.this.integralBalanceListener != null) {
                    UserDataPresenter.this.integralBalanceListener.onIntegralBalance(model, tradeType, position);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * receiveOrder drops its result, including the position, when this is null.
     */
    public void setOrderReceiveListener(OrderReceiveCallback orderReceiveListener) {
        this.orderReceiveListener = orderReceiveListener;
    }

    /*
    * 获取积分明细信息
    * */
    public void getIntegralDetail(Map<String, Object> params) {
        // As in getBalanceDetail, the caller's Map object goes to UserApi unchanged.
        request(new ApiRequester.RequestCallback<IntegralDetailListModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super IntegralDetailListModel> subscriber) {
                UserDataPresenter.this.userDataRequest.integralDetailList(params, subscriber);
            }

            @Override
            public void onResult(IntegralDetailListModel model) {
                if (UserDataPresenter.this.integralDetailListener != null) {
                    UserDataPresenter.this.integralDetailListener.onIntegralDetailList(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getPayedDetail drops its result when this is null.
     */
    public void setPayedDetailListener(PayedDetailCallback payedDetailListener) {
        this.payedDetailListener = payedDetailListener;
    }

    /*
    * 获取积分信息
    * */
    public void getIntegralInfo(Integer issuerId) {
        // issuerId is an Integer here, while queryIntegralBalance takes it as a String, so callers
        // holding one form must convert.
        request(new ApiRequester.RequestCallback<IntegralInfoModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super IntegralInfoModel> subscriber) {
                UserDataPresenter.this.userDataRequest.integralInfo(issuerId, subscriber);
            }

            @Override
            public void onResult(IntegralInfoModel model) {
                if (UserDataPresenter.this.integralInfoListener != null) {
                    UserDataPresenter.this.integralInfoListener.onIntegralInfo(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getPosterStatus drops its result when this is null.
     */
    public void setPosterStatusListener(PosterStatusCallback posterStatusListener) {
        this.posterStatusListener = posterStatusListener;
    }

    /*
    * 获取上次提现信息
    * */
    public void getLastWithdrawal() {
        // Takes no arguments. UserApi.lastWithdrawal receives only the subscriber.
        request(new ApiRequester.RequestCallback<LastWithdrawalModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super LastWithdrawalModel> subscriber) {
                UserDataPresenter.this.userDataRequest.lastWithdrawal(subscriber);
            }

            @Override
            public void onResult(LastWithdrawalModel model) {
                if (UserDataPresenter.this.lastWithdrawalListener != null) {
                    UserDataPresenter.this.lastWithdrawalListener.onLastWithdrawal(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * getPreResell drops its result, along with the echoed orderNo, when this is null.
     */
    public void setPreResellListener(PreResellCallback preResellListener) {
        this.preResellListener = preResellListener;
    }

    /*
    * 获取我的订单数量
    * */
    public void getMyOrderCount() {
        // Takes no arguments. Only the model reaches the listener.
        request(new ApiRequester.RequestCallback<MyOrderCountModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super MyOrderCountModel> subscriber) {
                UserDataPresenter.this.userDataRequest.myOrderCount(subscriber);
            }

            @Override
            public void onResult(MyOrderCountModel model) {
                if (UserDataPresenter.this.orderCountListener != null) {
                    UserDataPresenter.this.orderCountListener.onMyOrderCount(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * register and quickRegister both call this listener without a check, so it must be set first.
     */
    public void setRegistResultListener(RegisterCallback registResultListener) {
        this.registResultListener = registResultListener;
    }

    /*
    * 获取我的团订单列表
    * */
    public void getMyPMOrderList(Integer orderType, Integer status, int page) {
        // orderType and status are boxed, so either may be null. Both are sent to
        // UserApi.myPmOrderList as they are, with page.
        request(new ApiRequester.RequestCallback<MyPMOrderListModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super MyPMOrderListModel> subscriber) {
                UserDataPresenter.this.userDataRequest.myPmOrderList(orderType, status, page, subscriber);
            }

            @Override
            public void onResult(MyPMOrderListModel model) {
                if (UserDataPresenter.this.pmOrderListListener != null) {
                    UserDataPresenter.this.pmOrderListListener.onMyPMOrderList(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * resell drops its result, along with the echoed orderNo, when this is null.
     */
    public void setResellListener(ResellCallback resellListener) {
        this.resellListener = resellListener;
    }

    /*
    * 获取返利信息
    * */
    public void getMyRebate() {
        // Takes no arguments. Only the model reaches the listener.
        request(new ApiRequester.RequestCallback<MyRebateModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super MyRebateModel> subscriber) {
                UserDataPresenter.this.userDataRequest.myRebate(subscriber);
            }

            @Override
            public void onResult(MyRebateModel model) {
                if (UserDataPresenter.this.myRebateListener != null) {
                    UserDataPresenter.this.myRebateListener.onRebateLoaded(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * resetPasswd calls this without a null check, so it must be set first.
     */
    public void setResetPasswdListener(ResetPasswdCallback resetPasswdListener) {
        this.resetPasswdListener = resetPasswdListener;
    }

    /*
    * 获取订单详情
    * */
    public void getOrderDetail(Long orderId) {
        // orderId is a Long and is sent unchanged. The listener gets only the model.
        request(new ApiRequester.RequestCallback<OrderDetailModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super OrderDetailModel> subscriber) {
                UserDataPresenter.this.userDataRequest.orderDetail(orderId, subscriber);
            }

            @Override
            public void onResult(OrderDetailModel model) {
                if (UserDataPresenter.this.orderDetailListener != null) {
                    UserDataPresenter.this.orderDetailListener.onOrderDetail(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * saveAccount drops its result, along with the echoed type, when this is null.
     */
    public void setSaveAccountListener(SaveAccountCallback saveAccountListener) {
        this.saveAccountListener = saveAccountListener;
    }

    /*
    * 获取订单列表
    * */
    public void getOrderList(Integer orderType, int page) {
        // orderType may be null because it is boxed. It is sent with page and also captured for
        // the reply.
        request(new ApiRequester.RequestCallback<OrderListModel>() {
            @Override
            public void subscribeTo(rx.Subscriber<? super OrderListModel> subscriber) {
                UserDataPresenter.this.userDataRequest.orderList(orderType, page, subscriber);
            }

            @Override
            public void onResult(OrderListModel model) {
                // Stamped before the null check, so the model carries the requested orderType
                // whenever onResult runs, even with no listener.
                model.orderType = orderType;
                if (UserDataPresenter.this.orderListListener != null) {
                    UserDataPresenter.this.orderListListener.onOrderList(model);
                }
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * Delegates to register, so the reply reaches registResultListener, which must be set before
     * calling.
     */
    public void quickRegister(String phone, String code, String invitationCode) {
        // Quick registration sends empty strings rather than null for password, confirmPassword,
        // unionId, realName, idCard and both ID card images. Only phone, code and invitationCode
        // carry values.
        register(phone, "", "", code, "", invitationCode, "", "", "", "");
    }
}
