/*
 * Wraps each user and account request behind one method that builds a request input, sends it
 * through a static ApiClient call and passes the parsed model to an RxJava Subscriber. Every
 * method follows the same path: the model's Input.buildInput turns the arguments into a request,
 * the model class tells ApiClient which type to produce, and an anonymous ResultCallback hands a
 * success to observer.onNext. Most methods use fetchMainWithServerTime; a few use fetchMain,
 * fetchSecondary, fetchSecondaryWithServerTime or uploadFile instead. Only login and orderTransfer
 * pass failures on to the observer, and no method calls onCompleted. The one shared state is the
 * lazily built singleton.
 */
package art.com.jdjdpm.part.user;

import art.com.jdjdpm.net.ApiClient;
import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.main.model.UserInfoModel;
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
import art.com.jdjdpm.net.ResultCode;
import art.com.jdjdpm.utils.http.base.BaseApi;

import java.io.File;
import java.util.Map;

import rx.Subscriber;

import org.json.JSONObject;

/**
 * Keeps no per-request state: every method returns void and gives its result only through the
 * observer passed in, so callers must subscribe before calling and cannot block on a return value.
 */
public class UserApi extends BaseApi {
    /**
     * The single shared object; it stays null until the first getInstance call and is not replaced
     * after that.
     */
    private static UserApi instance;
    /**
     * The constructor is private, so getInstance is the only way to obtain an object of this
     * class.
     */
    private UserApi() {
    }

    /**
     * Uses a double null check around a lock on the class. The outer check skips locking once the
     * object exists. The inner check covers a race: if threads A and B both see null, A takes the
     * lock and creates the object, then B takes the lock, finds it set and creates nothing.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        // After the first call this is the same object every time, so all callers share one
        // UserApi.
        return instance;
    }

    public void waitPayDetail(String orderId, Subscriber<? super WaitPayDetailModel> observer) {
        // orderId is a String here, as in payedDetail, preResell and resell, while orderDetail,
        // orderReceive and checkLogistics take a Long; pass the type each signature asks for
        // rather than converting between them.
        ApiClient.fetchMainWithServerTime(WaitPayDetailModel.Input.buildInput(orderId), WaitPayDetailModel.class, new ApiClient.ResultCallback<WaitPayDetailModel>() {
            // A failure stops here: the observer receives neither onNext nor onError, so a caller
            // that waits for a result for this request gets nothing when it fails.
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(WaitPayDetailModel obj) {
                // Only onNext is called; no onCompleted follows, so a Subscriber that relies on
                // onCompleted to finish its work never gets it from this class.
                observer.onNext(obj);
            }
        });
    }


    public void isNewUser(Subscriber<? super IsNewUserModel> observer) {
        // Takes no arguments; buildInput alone produces the whole request.
        ApiClient.fetchMainWithServerTime(IsNewUserModel.Input.buildInput(), IsNewUserModel.class, new ApiClient.ResultCallback<IsNewUserModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(IsNewUserModel obj) {
                observer.onNext(obj);
            }
        });
    }

    /**
     * The observer is a raw Subscriber, so the compiler does not check that it accepts a
     * LoginModel; a wrongly typed observer only fails when onNext runs. phone, code and type go to
     * buildInput in the same order.
     */
    public void login(String phone, String code, int type, Subscriber observer) {
        ApiClient.fetchMainWithServerTime(LoginModel.Input.buildInput(phone, code, type), LoginModel.class, new ApiClient.ResultCallback<LoginModel>() {
            @Override
            public void onError(ResultCode resultCode) {
                // One of only two methods that report failure. The ResultCode is turned into text
                // with String.valueOf, so the observer gets an Exception whose message is that
                // text and not the ResultCode object; a null code gives the message "null".
                observer.onError(new Exception(String.valueOf(resultCode)));
            }

            @Override
            public void onSuccess(LoginModel loginModel) {
                // The parsed LoginModel is forwarded as received; nothing is stored on this
                // object, so keeping any login state is left to the observer.
                observer.onNext(loginModel);
            }
        });
    }


    /**
     * This goes through ApiClient.fetchMain rather than fetchMainWithServerTime like most
     * methods here. Which ApiClient method is called decides the path the request takes, so keep
     * it when copying this pattern.
     */
    public void loginIntegralShop(Subscriber<? super LoginIntegralShopModel> observer) {
        // Like most methods, failures are not forwarded: the empty onError leaves the observer
        // without any call.
        ApiClient.fetchMain(LoginIntegralShopModel.Input.buildInput(), LoginIntegralShopModel.class, new ApiClient.ResultCallback<LoginIntegralShopModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(LoginIntegralShopModel obj) {
                observer.onNext(obj);
            }
        });
    }


    /**
     * This is sent with fetchSecondaryWithServerTime, as myRebate is. posterStatus uses
     * fetchSecondary, and the rest use fetchMainWithServerTime. Match the call the server side
     * expects for each model.
     */
    public void makeNewPoster(Subscriber<? super MakeNewPosterModel> observer) {
        // Takes no arguments; as elsewhere, a failed request produces no call on the observer.
        ApiClient.fetchSecondaryWithServerTime(MakeNewPosterModel.Input.buildInput(), MakeNewPosterModel.class, new ApiClient.ResultCallback<MakeNewPosterModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(MakeNewPosterModel obj) {
                observer.onNext(obj);
            }
        });
    }


    /**
     * notifyType, payType and consigneeId are boxed and forwarded as they are. A null is not
     * replaced by a default here and reaches buildInput as null.
     */
    public void orderTransfer(String orderId, Integer notifyType, Integer payType, Long consigneeId, Subscriber<? super OrderTransferModel> observer) {
        // The four arguments reach buildInput in the same order as this signature, so orderId
        // comes first and consigneeId last.
        ApiClient.fetchMainWithServerTime(OrderTransferModel.Input.buildInput(orderId, notifyType, payType, consigneeId), OrderTransferModel.class, new ApiClient.ResultCallback<OrderTransferModel>() {
            @Override
            public void onSuccess(OrderTransferModel model) {
                observer.onNext(model);
            }

            @Override
            public void onError(ResultCode resultCode) {
                // Matches login: the ResultCode is passed on only as the message text of a new
                // Exception.
                observer.onError(new Exception(String.valueOf(resultCode)));
            }
        });
    }

    public void preResell(String orderId, Subscriber<? super PreResellModel> observer) {
        // Only orderId is sent; the response model is handed to the observer without any check on
        // its content.
        ApiClient.fetchMainWithServerTime(PreResellModel.Input.buildInput(orderId), PreResellModel.class, new ApiClient.ResultCallback<PreResellModel>() {
            @Override
            public void onError(ResultCode resultCode) {
            }

            @Override
            public void onSuccess(PreResellModel preResellModel) {
                observer.onNext(preResellModel);
            }
        });
    }

    public void resetPasswd(String phone, String code, String password, Subscriber<? super ResetPasswdModel> observer) {
        // phone, code and password go to buildInput in signature order; unlike registResult there
        // is no confirmation value, and no comparison or format check happens here.
        ApiClient.fetchMainWithServerTime(ResetPasswdModel.Input.buildInput(phone, code, password), ResetPasswdModel.class, new ApiClient.ResultCallback<ResetPasswdModel>() {
            @Override
            public void onError(ResultCode resultCode) {
            }

            @Override
            public void onSuccess(ResetPasswdModel resetPasswdModel) {
                observer.onNext(resetPasswdModel);
            }
        });
    }


    public void orderReceive(Long orderId, Subscriber<? super OrderReceiveModel> observer) {
        // orderId is boxed, so a null Long is forwarded unchanged to buildInput rather than
        // rejected here.
        ApiClient.fetchMainWithServerTime(OrderReceiveModel.Input.buildInput(orderId), OrderReceiveModel.class, new ApiClient.ResultCallback<OrderReceiveModel>() {
            @Override
            public void onError(ResultCode resultCode) {
            }

            @Override
            public void onSuccess(OrderReceiveModel orderReceiveModel) {
                observer.onNext(orderReceiveModel);
            }
        });
    }

    /**
     * The observer sits between unionId and invitationCode in this signature, but buildInput
     * takes the ten Strings in a row without it. Every value is a String, so moving one out of
     * place still compiles. Check each position against buildInput when editing.
     */
    public void registResult(String phone, String password, String confirmPassword, String code, String unionId, Subscriber<? super RegistResultModel> observer, String invitationCode, String realName, String idCard, String idcardImgFront, String idcardImgBack) {
        // confirmPassword is passed along with password and no comparison between them is made in
        // this method, so any matching check must happen before the call or in buildInput.
        // realName, idCard and the two image values also pass through unchecked.
        ApiClient.fetchMainWithServerTime(RegistResultModel.Input.buildInput(phone, password, confirmPassword, code, unionId, invitationCode, realName, idCard, idcardImgFront, idcardImgBack), RegistResultModel.class, new ApiClient.ResultCallback<RegistResultModel>() {
            @Override
            public void onError(ResultCode resultCode) {
            }

            @Override
            public void onSuccess(RegistResultModel registResultModel) {
                observer.onNext(registResultModel);
            }
        });
    }

    public void resell(String orderId, Subscriber<? super ResellModel> observer) {
        // Shares the String orderId form with preResell; the two requests differ only in the model
        // class passed to ApiClient.
        ApiClient.fetchMainWithServerTime(ResellModel.Input.buildInput(orderId), ResellModel.class, new ApiClient.ResultCallback<ResellModel>() {
            @Override
            public void onError(ResultCode resultCode) {
            }

            @Override
            public void onSuccess(ResellModel resellModel) {
                observer.onNext(resellModel);
            }
        });
    }

    public void saveAccount(int type, JSONObject params, Subscriber<? super SaveAccountModel> observer) {
        // params is handed to buildInput as the same JSONObject reference, so changes a caller
        // makes to it before buildInput reads it would affect what is sent.
        ApiClient.fetchMainWithServerTime(SaveAccountModel.Input.buildInput(type, params), SaveAccountModel.class, new ApiClient.ResultCallback<SaveAccountModel>() {
            @Override
            public void onError(ResultCode resultCode) {
            }

            @Override
            public void onSuccess(SaveAccountModel saveAccountModel) {
                observer.onNext(saveAccountModel);
            }
        });
    }

    public void unbindBankCard(String bankId, Subscriber<? super UnbindBankCardModel> observer) {
        // bankId is a String, while the Bank object used by addBank is passed whole; only this
        // single identifier is sent.
        ApiClient.fetchMainWithServerTime(UnbindBankCardModel.Input.buildInput(bankId), UnbindBankCardModel.class, new ApiClient.ResultCallback<UnbindBankCardModel>() {
            @Override
            public void onError(ResultCode resultCode) {
            }

            @Override
            public void onSuccess(UnbindBankCardModel unbindBankCardModel) {
                observer.onNext(unbindBankCardModel);
            }
        });
    }

    /**
     * The file goes through ApiClient.uploadFile instead of the ordinary request call. width,
     * height, maxSize and type are handed to buildInput unchanged, and no range check is made here.
     */
    public void uploadImg(File file, int width, int height, int maxSize, int type, Subscriber<? super UploadImgModel> observer) {
        // Unlike the fetch calls, this one sends a File, so any size or type limits rest with
        // buildInput and ApiClient.uploadFile.
        ApiClient.uploadFile(UploadImgModel.Input.buildInput(file, width, height, maxSize, type), UploadImgModel.class, new ApiClient.ResultCallback<UploadImgModel>() {
            @Override
            public void onError(ResultCode resultCode) {
                int code = resultCode.code;
            }

            @Override
            public void onSuccess(UploadImgModel uploadImgModel) {
                // A successful upload is forwarded as an UploadImgModel, the same way as every
                // other success in this class.
                observer.onNext(uploadImgModel);
            }
        });
    }

    /**
     * The observer comes before mode in this signature. Only address and mode reach
     * buildInput, in that order.
     */
    public void addrUpdate(Address address, Subscriber<? super AddrUpdateModel> observer, int mode) {
        // The whole Address object goes to buildInput, so the fields the request contains depend
        // on that object at call time.
        ApiClient.fetchMainWithServerTime(AddrUpdateModel.Input.buildInput(address, mode), AddrUpdateModel.class, new ApiClient.ResultCallback<AddrUpdateModel>() {
            @Override
            public void onSuccess(AddrUpdateModel obj) {
                // Forwarding is the same for every mode value; no branch on mode happens in this
                // class.
                observer.onNext(obj);
            }

            @Override
            public void onError(ResultCode resultCode) {
            }
        });
    }

    public void updateWeChatInfo(String nickName, String headPic, Subscriber<? super UpdateWeChatInfoModel> observer) {
        // nickName and headPic go to buildInput in the same order and unchanged, including null or
        // empty values.
        ApiClient.fetchMainWithServerTime(UpdateWeChatInfoModel.Input.buildInput(nickName, headPic), UpdateWeChatInfoModel.class, new ApiClient.ResultCallback<UpdateWeChatInfoModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(UpdateWeChatInfoModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void addBank(Bank bank, Subscriber<? super AddBankModel> observer) {
        // The Bank is passed as one object; nothing here reads or checks its fields.
        ApiClient.fetchMainWithServerTime(AddBankModel.Input.buildInput(bank), AddBankModel.class, new ApiClient.ResultCallback<AddBankModel>() {
            @Override
            public void onSuccess(AddBankModel obj) {
                observer.onNext(obj);
            }

            @Override
            public void onError(ResultCode code) {
            }
        });

    }

    /**
     * The arguments reach buildInput as unionId, code, phone, which is the reverse of this method's
     * own order. All three are Strings, so a swap compiles without complaint and only shows up as
     * a wrong request.
     */
    public void bindPhone(String phone, String code, String unionId, Subscriber<? super BindingPhoneModel> observer) {
        // As with most methods, the empty onError below means a failed binding produces no call on
        // the observer.
        ApiClient.fetchMainWithServerTime(BindingPhoneModel.Input.buildInput(unionId, code, phone), BindingPhoneModel.class, new ApiClient.ResultCallback<BindingPhoneModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(BindingPhoneModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void checkAppVersion(Subscriber<? super CheckAppVersionModel> observer) {
        // Takes no arguments; any comparison against the installed version is left to the observer
        // that receives the model.
        ApiClient.fetchMainWithServerTime(CheckAppVersionModel.Input.buildInput(), CheckAppVersionModel.class, new ApiClient.ResultCallback<CheckAppVersionModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(CheckAppVersionModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void checkLogin(Subscriber<? super CheckLoginModel> observer) {
        // Takes no arguments; the result only comes back through onNext, so a caller that needs a
        // login state must wait for that call.
        ApiClient.fetchMainWithServerTime(CheckLoginModel.Input.buildInput(), CheckLoginModel.class, new ApiClient.ResultCallback<CheckLoginModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(CheckLoginModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void checkLogistics(Long orderId, Subscriber<? super CheckLogisticsModel> observer) {
        // orderId is a Long, the same type orderDetail and orderReceive use.
        ApiClient.fetchMainWithServerTime(CheckLogisticsModel.Input.buildInput(orderId), CheckLogisticsModel.class, new ApiClient.ResultCallback<CheckLogisticsModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(CheckLogisticsModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void deleteAddr(Long addrId, Subscriber<? super DeleteAddrModel> observer) {
        // addrId is boxed; a null is passed to buildInput as it is.
        ApiClient.fetchMainWithServerTime(DeleteAddrModel.Input.buildInput(addrId), DeleteAddrModel.class, new ApiClient.ResultCallback<DeleteAddrModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(DeleteAddrModel obj) {
                observer.onNext(obj);
            }
        });
    }


    public void getAccountInfo(Subscriber<? super AccountInfoModel> observer) {
        // Takes no arguments and forwards the AccountInfoModel only on success.
        ApiClient.fetchMainWithServerTime(AccountInfoModel.Input.buildInput(), AccountInfoModel.class, new ApiClient.ResultCallback<AccountInfoModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(AccountInfoModel obj) {
                observer.onNext(obj);
            }
        });
    }


    public void addrList(int page, Subscriber<? super AddrListModel> observer) {
        // page is a primitive int, so some value is always sent; no lower bound is enforced here,
        // so 0 or a negative number reaches buildInput unchanged.
        ApiClient.fetchMainWithServerTime(AddrListModel.Input.buildInput(page), AddrListModel.class, new ApiClient.ResultCallback<AddrListModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(AddrListModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void balanceDetailList(Map<String, Object> params, Subscriber<? super BalanceDetailListModel> observer) {
        // The Map is passed through as the same reference, so the keys and values sent are exactly
        // what the caller put in it.
        ApiClient.fetchMainWithServerTime(BalanceDetailListModel.Input.buildInput(params), BalanceDetailListModel.class, new ApiClient.ResultCallback<BalanceDetailListModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(BalanceDetailListModel obj) {
                observer.onNext(obj);
            }
        });
    }

    /**
     * Another raw Subscriber: any observer compiles here, and a mismatch with BalanceInfoModel
     * only shows up when onNext delivers it.
     */
    public void balanceInfo(Subscriber observer) {
        ApiClient.fetchMainWithServerTime(BalanceInfoModel.Input.buildInput(), BalanceInfoModel.class, new ApiClient.ResultCallback<BalanceInfoModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(BalanceInfoModel obj) {
                observer.onNext(obj);
            }
        });
    }

    /**
     * Same paging form as addrList: one int page, forwarded without checks.
     */
    public void bankList(int page, Subscriber<? super BankListModel> observer) {
        ApiClient.fetchMainWithServerTime(BankListModel.Input.buildInput(page), BankListModel.class, new ApiClient.ResultCallback<BankListModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(BankListModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void phoneCode(String phone, int type, Subscriber<? super PhoneCodeModel> observer) {
        // phone and type go to buildInput in signature order; type is an int with no range check
        // here.
        ApiClient.fetchMainWithServerTime(PhoneCodeModel.Input.buildInput(phone, type), PhoneCodeModel.class, new ApiClient.ResultCallback<PhoneCodeModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(PhoneCodeModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void couponList(int status, int page, Subscriber<? super CouponListModel> observer) {
        // status comes before page in both this signature and the buildInput call; both are ints,
        // so swapping them at a call site still compiles.
        ApiClient.fetchMainWithServerTime(CouponListModel.Input.buildInput(status, page), CouponListModel.class, new ApiClient.ResultCallback<CouponListModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(CouponListModel obj) {
                observer.onNext(obj);
            }
        });
    }

    /**
     * Unlike the Integer issuerId of integralInfo, issuerId is a String here.
     */
    public void integralBalance(String issuerId, Subscriber observer) {
        // The observer is raw, so the compiler does not check it against IntegralBalanceModel.
        ApiClient.fetchMainWithServerTime(IntegralBalanceModel.Input.buildInput(issuerId), IntegralBalanceModel.class, new ApiClient.ResultCallback<IntegralBalanceModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(IntegralBalanceModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void integralDetailList(Map<String, Object> params, Subscriber observer) {
        // Both the Map and the observer are untyped in practice: any keys and any Subscriber
        // compile, and only the request itself reveals a mistake.
        ApiClient.fetchMainWithServerTime(IntegralDetailListModel.Input.buildInput(params), IntegralDetailListModel.class, new ApiClient.ResultCallback<IntegralDetailListModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(IntegralDetailListModel obj) {
                observer.onNext(obj);
            }
        });
    }

    /**
     * issuerId is boxed, so null is forwarded unchanged to buildInput.
     */
    public void integralInfo(Integer issuerId, Subscriber<? super IntegralInfoModel> observer) {
        // Forwards the IntegralInfoModel only on success; failures stop in the empty onError.
        ApiClient.fetchMainWithServerTime(IntegralInfoModel.Input.buildInput(issuerId), IntegralInfoModel.class, new ApiClient.ResultCallback<IntegralInfoModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(IntegralInfoModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void lastWithdrawal(Subscriber observer) {
        // Raw Subscriber and no arguments; the LastWithdrawalModel reaches the observer only if
        // the request succeeds.
        ApiClient.fetchMainWithServerTime(LastWithdrawalModel.Input.buildInput(), LastWithdrawalModel.class, new ApiClient.ResultCallback<LastWithdrawalModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(LastWithdrawalModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void myOrderCount(Subscriber<? super MyOrderCountModel> observer) {
        // Takes no arguments and forwards MyOrderCountModel on success only.
        ApiClient.fetchMainWithServerTime(MyOrderCountModel.Input.buildInput(), MyOrderCountModel.class, new ApiClient.ResultCallback<MyOrderCountModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(MyOrderCountModel obj) {
                observer.onNext(obj);
            }
        });
    }

    /**
     * orderType and status are boxed, so a null passes straight through to buildInput. page is a
     * primitive and always carries a value.
     */
    public void myPmOrderList(Integer orderType, Integer status, int page, Subscriber<? super MyPMOrderListModel> observer) {
        // The three values reach buildInput in the same order as this signature.
        ApiClient.fetchMainWithServerTime(MyPMOrderListModel.Input.buildInput(orderType, status, page), MyPMOrderListModel.class, new ApiClient.ResultCallback<MyPMOrderListModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(MyPMOrderListModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void myRebate(Subscriber<? super MyRebateModel> observer) {
        // Goes through fetchSecondaryWithServerTime, the same call makeNewPoster uses; changing it
        // to a fetchMain call changes the path the request takes.
        ApiClient.fetchSecondaryWithServerTime(MyRebateModel.Input.buildInput(), MyRebateModel.class, new ApiClient.ResultCallback<MyRebateModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(MyRebateModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void orderDetail(Long orderId, Subscriber<? super OrderDetailModel> observer) {
        // orderId is boxed, so a null reaches buildInput unchanged.
        ApiClient.fetchMainWithServerTime(OrderDetailModel.Input.buildInput(orderId), OrderDetailModel.class, new ApiClient.ResultCallback<OrderDetailModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(OrderDetailModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void orderList(Integer orderType, int page, Subscriber<? super OrderListModel> observer) {
        // orderType is boxed and may be null, while page is an int that always carries a value;
        // they are forwarded in this order.
        ApiClient.fetchMainWithServerTime(OrderListModel.Input.buildInput(orderType, page), OrderListModel.class, new ApiClient.ResultCallback<OrderListModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(OrderListModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void payedDetail(String orderId, Subscriber<? super PayedDetailModel> observer) {
        // Takes a String orderId, the same form waitPayDetail uses, unlike the Long orderId of
        // orderDetail.
        ApiClient.fetchMainWithServerTime(PayedDetailModel.Input.buildInput(orderId), PayedDetailModel.class, new ApiClient.ResultCallback<PayedDetailModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(PayedDetailModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void posterStatus(Subscriber<? super PosterStatusModel> observer) {
        // The only method that calls ApiClient.fetchSecondary; makeNewPoster and myRebate use the
        // WithServerTime form of it.
        ApiClient.fetchSecondary(PosterStatusModel.Input.buildInput(), PosterStatusModel.class, new ApiClient.ResultCallback<PosterStatusModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(PosterStatusModel obj) {
                observer.onNext(obj);
            }
        });
    }

    public void userInfo(Subscriber<? super UserInfoModel> observer) {
        // UserInfoModel comes from the main model package rather than the user one, but it is
        // requested and forwarded the same way as the other models here, with failures not
        // reported.
        ApiClient.fetchMainWithServerTime(UserInfoModel.Input.buildInput(), UserInfoModel.class, new ApiClient.ResultCallback<UserInfoModel>() {
            @Override
            public void onError(ResultCode code) {
            }

            @Override
            public void onSuccess(UserInfoModel obj) {
                observer.onNext(obj);
            }
        });
    }

}
