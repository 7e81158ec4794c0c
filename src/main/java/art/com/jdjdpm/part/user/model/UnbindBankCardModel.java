/*
 * Builds a request whose only parameter, a bank id, is appended to gateway/auth/api/bank/del/. The
 * JSON body is empty, getRequestParams returns null, and the response class adds no fields.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class UnbindBankCardModel extends BaseModel {

    public static class Input implements JsonRequestSpec {
        /**
         * Public and not final, so it can change after buildInput; getRequestUrl reads whatever
         * value it holds when called.
         */
        public String bankId;

        public Input(String bankId) {
            this.bankId = bankId;
        }

        public static Input buildInput(String bankId) {
            return new Input(bankId);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/bank/del/"+bankId;
        }
    }
}
