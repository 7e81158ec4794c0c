/*
 * Fetches the user's most recent withdrawal and holds it in data as a LastWithdrawalInfo. Input
 * carries no values, is created only through buildInput, and sends an empty JSON body to a fixed
 * path.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class LastWithdrawalModel extends BaseModel {
    /**
     * The data field is public and also wrapped by getData and setData, so it can be read or
     * replaced either way.
     */
    public LastWithdrawalInfo data;

    public LastWithdrawalInfo getData() {
        return data;
    }

    public void setData(LastWithdrawalInfo data) {
        this.data = data;
    }

    public static class Input implements JsonRequestSpec {
        private Input() {
        }

        public static Input buildInput() {
            return new Input();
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
            return "gateway/auth/api/myAU/withdraw/last";
        }
    }
}
