/*
 * Response model for the pickup order count request; Input sends an empty JSON body to a relative
 * path with no map parameters.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

public class MyOrderCountModel extends BaseModel {
    /**
     * Gson's JsonObject, while the request body is an org.json JSONObject, so the two types cannot
     * stand in for each other.
     */
    public JsonObject data;

    public static class Input implements JsonRequestSpec {
        public static Input buildInput(){
            return new Input();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/pickUp/count";
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
