/*
 * Reusable form of the WeChat pay request. registerWxApp creates and registers the API handle, and
 * sendPayRequest builds a PayReq from the payment JSON and sends it. registerWxApp must be called
 * first, because wxApi is null until then and sendPayRequest would fail.
 */
package art.com.jdjdpm.utils.pay;

import android.app.Activity;

import art.com.jdjdpm.common.AppHelper;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WxPayHelper {
    private IWXAPI wxApi;

    public void registerWxApp(Activity activity){
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        // The registration result is only printed; a later send goes ahead whether or not this
        // succeeded.
        boolean registered = wxApi.registerApp("YOUR_WECHAT_APP_ID");
        System.out.println("bbb:"+registered);
    }

    public void sendPayRequest(JSONObject payInfo){
        PayReq request = new PayReq();
        request.appId = AppHelper.getJsonString(payInfo, "appid");
        request.partnerId = AppHelper.getJsonString(payInfo, "partnerid");
        request.prepayId = AppHelper.getJsonString(payInfo, "prepayid");
        request.packageValue = AppHelper.getJsonString(payInfo, "package");
        request.nonceStr = AppHelper.getJsonString(payInfo, "noncestr");
        request.timeStamp = AppHelper.getJsonString(payInfo, "timestamp");
        request.sign= AppHelper.getJsonString(payInfo, "sign");
        wxApi.sendReq(request);
    }
}
