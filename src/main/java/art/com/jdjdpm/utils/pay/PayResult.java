/*
 * Splits a payment result string on semicolons and keeps only the resultStatus and result values,
 * each stripped of one enclosing pair of braces; memo and any other keys are ignored.
 */
package art.com.jdjdpm.utils.pay;

import android.text.TextUtils;

/**
 * Reads the raw result string of PayTask.pay, "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Empty or null input leaves both fields null.
        if (TextUtils.isEmpty(rawResult))
            return;
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = getValue(resultParam, "resultStatus=");
            } else if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result=");
            }
        }
    }

    /**
     * Drops the key prefix, then removes only the outer pair of braces when both are present:
     * "{abc}" becomes "abc", "abc" stays "abc", and "{abc" is left unchanged.
     */
    private String getValue(String content, String key) {
        String value = content.substring(key.length());
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
