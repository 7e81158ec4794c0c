// Stand-in for the Alipay SDK (not served by any registry): billing is not available here, so every
// payment answers unpaid (resultStatus 4000, never 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String RESULT_STATUS = "4000";
    private static final String MEMO = "支付宝不可用，未支付";

    public PayTask(Activity activity) {
    }

    /**
     * The result text in Alipay's form: resultStatus={...};memo={...};result={...}.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Fixed at once here; Alipay's own pay opens its payment page and waits for the user.
        return "resultStatus={" + RESULT_STATUS + "};memo={" + MEMO + "};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
