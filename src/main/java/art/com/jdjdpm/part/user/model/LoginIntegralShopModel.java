/*
 * Requests a login to the points shop with the current login token and holds the reply. The token
 * is read from AppHelper each time createJsonRequestParams runs, not when the Input is built. The
 * reply's data carries an appId, a json string and a url, with Lombok generating their accessors.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginIntegralShopModel  extends BaseModel {

    /**
     * This top-level url is a separate field from the url inside data.
     */
    public String url;
    public LoginIntegralShopBean data;
    /**
     * LoginIntegralShopBean is an inner, non-static class, so each instance belongs to an
     * enclosing model.
     */
    @Data
    public class LoginIntegralShopBean{
        private String appId;
        private String json;
        private String url;
    }

    public static class Input implements JsonRequestSpec {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject param = new JSONObject();
            try {
                param.put("token", AppHelper.getLoginToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return param;
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/shopLogin/app";
        }
    }

}
