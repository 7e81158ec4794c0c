/*
 * Lazily created singleton that starts payments through two channels: UnifyPayPlugin with channel
 * 01 or 02, and UnionPay by transaction number. Both UnifyPayPlugin modes share payCallback. It
 * shows a success toast on code 0000; for any other code it shows the resultMsg taken from the
 * JSON resultInfo. handleCloudPayResult turns a cloud-pay result word into a toast. Every toast
 * uses the application context rather than the caller's context.
 */
package art.com.jdjdpm.utils.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import art.com.jdjdpm.ArtApplication;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.ken.androidkit.util.ui.ActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentManager {
    private static PaymentManager instance = null;

    private PaymentManager(){
    }

    /**
     * The lock is taken only while instance is still null. The second check stops two threads that
     * both saw null from each creating an instance.
     */
    public static PaymentManager getInstance(){
        if(instance == null){
            synchronized (PaymentManager.class){
                if(instance == null){
                    instance = new PaymentManager();
                }
            }
        }

        return instance;
    }

    /**
     * requestCode and data are not read; only result picks the text, matched ignoring case, so
     * "SUCCESS" gives the success toast. Any other word leaves text empty, and no toast is shown.
     */
    public void handleCloudPayResult( int requestCode, Intent data , String result){
        String text = "";

        if (result.equalsIgnoreCase("success")) {
            // 支付成功
            text = "云闪付支付成功";
        }else if (result.equalsIgnoreCase("fail")) {
            // 支付失败！
            text = "云闪付支付失败！";
        }else if(result.equalsIgnoreCase("cancel")){
            // 用户取消了支付
            text="云闪付支付被取消";
        }

        if(!TextUtils.isEmpty(text)){
            ActivityUtil.toast(ArtApplication.getContext(), text);
        }
    }

    public void payViaUmsMode02(Context context, String payData){
        UnifyPayRequest payInfo = new UnifyPayRequest();
        payInfo.payChannel = "02";
        payInfo.payData = payData;

        UnifyPayPlugin service = UnifyPayPlugin.getInstance(context);
        // The listener is set before sendPayRequest, so the outcome reaches payCallback.
        service.setListener(payCallback);
        service.sendPayRequest(payInfo);
    }

    private UnifyPayListener payCallback = new UnifyPayListener() {
        @Override
        public void onResult(String resultCode, String resultInfo) {
            System.out.println("错误信息"+resultInfo);
            if (TextUtils.equals(resultCode, "0000")) { // 支付成功
                ActivityUtil.toast(ArtApplication.getContext(), "支付成功");

            }else{ // 支付失败| 取消
                // msg stays null if resultInfo is not valid JSON and is empty when resultMsg is
                // missing; in either case no toast appears.
                String msg = null;
                try {
                    msg = new JSONObject(resultInfo).optString("resultMsg", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(msg)){
                    ActivityUtil.toast(ArtApplication.getContext(), msg);

                }
            }
        }
    };

    public void payViaUnionPay(Context context, String payData){
        // If payData is not JSON or has no tn, this default string is kept and still passed to
        // startPay.
        String tn = "空";
        try {
            tn = new JSONObject(payData).getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.unionpay.UPPayAssistEx.startPay(context, null , null, tn, "00");
    }

    /**
     * Identical to payViaUmsMode02 apart from channel 01.
     */
    public void payViaUmsMode01(Context context, String payData){
        UnifyPayRequest payInfo = new UnifyPayRequest();
        payInfo.payChannel = "01";
        payInfo.payData = payData;

        UnifyPayPlugin service = UnifyPayPlugin.getInstance(context);
        service.setListener(payCallback);
        service.sendPayRequest(payInfo);
    }
}
