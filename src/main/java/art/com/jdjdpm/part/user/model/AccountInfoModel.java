/*
 * Describes a request to the receivables info path with an empty JSON body, and holds the reply as
 * an untyped Gson JsonObject that callers read by key.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

public class AccountInfoModel extends BaseModel{
    /**
     * Raw payload; callers look up each key themselves and must handle a missing one.
     */
    public JsonObject data;

    public static class Input implements JsonRequestSpec {
        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/receivables/info";
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
