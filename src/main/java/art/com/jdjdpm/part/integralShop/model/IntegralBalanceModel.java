/*
 * Loads the user's integral balance. Input puts the user id in the URL path and sends an empty
 * JSON body, and data holds the IntegralBalance returned.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

/**
 * 积分余额model */
public class IntegralBalanceModel extends BaseModel {

    public IntegralBalance data; //数据

    public static class Input implements JsonRequestSpec {

        public String id;

        public Input(String id) {
            this.id = id;
        }

        public static Input buildInput(String id){
            return new Input(id);
        }

        @Override public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        /**
         * Unlike the other request paths in this package, which start with "api/", this one starts
         * with "gateway/auth/"; for id "7" it is "gateway/auth/api/myAU/integralBalance/7".
         */
        @Override public String getRequestUrl() {
            return "gateway/auth/api/myAU/integralBalance/" + id;
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
