/*
 * Builds the request for an SMS code. The mobile number and an int type go out both as a JSON body
 * and as a plain map with the same two keys, and the URL comes from the shared ApiPath.smsCodePath
 * constant. The int constants supply the type value, for example buildInput(mobile, REGIST) sends
 * type 1.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeModel extends BaseModel {
    public static final int REGIST = 1;
    public static final int FORGET_PASSWD = 2;
    /**
     * BIND_PHONE and Fast_Login both hold 3, so both send the same type.
     */
    public static final int BIND_PHONE = 3;
    public static final int Fast_Login = 3;

    public static class Input implements JsonRequestSpec{
        private String mobile;
        private int type;

        public Input(String mobile, int type){
            this.mobile = mobile;
            this.type = type;
        }

        public static Input buildInput(String mobile, int type){
            return new Input(mobile,type);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject params = new JSONObject();
            try {
                params.put("mobile",mobile);
                params.put("type",type);
            } catch (JSONException e) {
                // A JSONException is only printed, and the partly filled body is still returned.
                e.printStackTrace();
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiPath.smsCodePath;
        }

        /**
         * Raw Map holding the same keys and values as the JSON body, with type boxed to Integer.
         */
        public Map getRequestParams() {
            Map map = new HashMap();
            map.put("mobile",mobile);
            map.put("type",type);
            return map;
        }
    }

    /**
     * A public int separate from Input.type; nothing here assigns it, so it reads 0 until set.
     */
    public int type;
}
