/*
 * Saves or updates a payment receiving account. Input takes a mode and a JSONObject of form
 * values, then copies the known keys into fields. It later writes them into the request body,
 * adding bank name and branch address only when mode is 3.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAccountModel extends BaseModel {


    public static class Input implements JsonRequestSpec {
        private String code;
        private String accountCode;
        private String accountName;
        private Integer mode; //收款方式

        //只有当mode为3时，必传以下两项
        private String bankName;
        private String subbranchAddress;



        /**
         * Reads every string with optString and a blank fallback, so a missing key becomes an
         * empty string rather than null. bankName and subbranchAddress are read whatever the mode.
         */
        public Input(int mode, JSONObject jsonObject) {
            this.mode = mode;
            this.code = jsonObject.optString("code", "");
            this.bankName = jsonObject.optString("bankName", "");
            this.accountName = jsonObject.optString("accountName", "");
            this.accountCode = jsonObject.optString("accountCode", "");
            this.subbranchAddress = jsonObject.optString("subbranchAddress", "");
        }

        public static Input buildInput(int mode, JSONObject jsonObject) {
            return new Input(mode, jsonObject);
        }

        @Override
        public JSONObject createJsonRequestParams() {

            JSONObject params = new JSONObject();
            try {
                // mode is boxed from the int given to the constructor, so it is never null and the
                // comparison below cannot fail while unboxing.
                params.put("mode", mode);
                params.put("accountCode", accountCode);
                params.put("accountName", accountName);
                params.put("code", code);


                // Example: mode 3 sends mode, accountCode, accountName, code, bankName and
                // subbranchAddress. Any other mode sends only the first four keys, even if the
                // source object held bank details.
                if(mode == 3){
                    params.put("bankName", bankName);
                    params.put("subbranchAddress", subbranchAddress);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return params;
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/receivables/saveOrUpdate";
        }
    }
}
