/*
 * Builds the request from the JSON fields and does not wait for any payment outcome before
 * closing.
 */
package art.com.jdjdpm.utils.pay;

import android.app.Activity;
import android.os.Bundle;

import art.com.jdjdpm.common.AppHelper;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Sends a WeChat pay request as soon as it opens, built from the JSON in the "data" extra, then finishes.
 */
public class PayWxActivity extends Activity {
    private IWXAPI wxApi;

    protected void sendPayRequest(JSONObject payInfo){
        PayReq request = new PayReq();
        // Each field comes from a lowercase JSON key, for example prepayid to prepayId and package
        // to packageValue.
        request.appId = AppHelper.getJsonString(payInfo, "appid");
        request.partnerId = AppHelper.getJsonString(payInfo, "partnerid");
        request.prepayId = AppHelper.getJsonString(payInfo, "prepayid");
        request.packageValue = AppHelper.getJsonString(payInfo, "package");
        request.nonceStr = AppHelper.getJsonString(payInfo, "noncestr");
        request.timeStamp = AppHelper.getJsonString(payInfo, "timestamp");
        request.sign= AppHelper.getJsonString(payInfo, "sign");
        wxApi.sendReq(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // The registration result is only printed; a failed registration does not stop the request
        // from being sent.
        boolean registered = wxApi.registerApp("YOUR_WECHAT_APP_ID");
        System.out.println(registered);
        JSONObject payInfoJson = AppHelper.parseJson(getIntent().getExtras().getString("data"));
        sendPayRequest(payInfoJson);
        // finish runs as soon as sendReq returns, so this activity never waits for the payment.
        finish();
    }
}
