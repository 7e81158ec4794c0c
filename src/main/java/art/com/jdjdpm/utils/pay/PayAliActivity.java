/*
 * Starts an Alipay payment as soon as the activity is created, using the payInfo string from the
 * JSON in the "data" extra. The PayTask call runs on a new background thread and posts its raw
 * result to resultHandler as message 1. The handler parses that result with PayResult and shows a
 * toast for success (9000), pending confirmation (8000) or any other status as failure. Message 2
 * toasts its object as a check result.
 */
package art.com.jdjdpm.utils.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import art.com.jdjdpm.common.AppHelper;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

public class PayAliActivity extends Activity {

    JSONObject payInfoJson;
    String orderInfo;

    protected void startAlipay(final String payInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow returns, which is why it runs on its
                // own thread rather than the main thread.
                PayTask alipay = new PayTask(PayAliActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there,
     * where toasts can be shown.
     */
    protected Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayAliActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayAliActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(PayAliActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case 2: {
                    Toast.makeText(PayAliActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras holding a "data" JSON string; its payInfo field is the
        // string passed to Alipay.
        payInfoJson = AppHelper.parseJson(getIntent().getExtras().getString("data"));
        orderInfo = AppHelper.getJsonString(payInfoJson, "payInfo");

        startAlipay(orderInfo);
    }
}
