/*
 * Fetches the balance summary with an empty JSON body; the reply's payload is held as a Balance in
 * data.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class BalanceInfoModel extends BaseModel {
    public Balance data;

    public Balance getData() {
        return data;
    }

    public void setData(Balance data) {
        this.data = data;
    }

    public static class Input implements JsonRequestSpec {
        /**
         * Private, so instances come only from buildInput.
         */
        private Input() {

        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/myAU/balance";
        }

        public Map getRequestParams() {
            // No form parameters; the request input is the empty JSON object below.
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
