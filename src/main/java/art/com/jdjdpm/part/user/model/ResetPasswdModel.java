/*
 * Builds the password reset request from a username, a verification code and a new password. Input
 * offers the same four values both as a JSON body and as a map, and takes its URL from
 * ApiPath.updatePasswordPath.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswdModel extends BaseModel{

    public static class Input implements JsonRequestSpec {
        private String username;
        private String code;
        private String password;

        public Input(String username, String code, String password) {
            this.username = username;
            this.code = code;
            this.password = password;
        }

        public static Input buildInput(String username, String code, String password) {
            return new Input(username, code, password);
        }

        @Override
        public JSONObject createJsonRequestParams() {

            JSONObject params = new JSONObject();
            try {
                params.put("username", username);
                params.put("code", code);
                params.put("password", password);
                // confirmPassword repeats password, so the two always match and callers supply the
                // new password once.
                params.put("confirmPassword", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return params;
        }

        public Map getRequestParams() {
            // Raw HashMap with the same keys as the JSON body, so a change to one builder must be
            // copied to the other. Unlike the JSON form, a null value is kept as a null entry
            // instead of being left out.
            Map params = new HashMap();
            params.put("username", username);
            params.put("code", code);
            params.put("password", password);
            params.put("confirmPassword", password);

            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiPath.updatePasswordPath;
        }
    }


}
