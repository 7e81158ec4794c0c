/*
 * Builds one of three login requests and holds the returned LoginUserModel in data. The buildInput
 * method picks the endpoint and JSON body from loginType. Type 3 sends username and code to the
 * quick-login path, type 1 sends username and password to the path from ApiPath, and type 2 sends
 * the first argument as unionId to the third-party path. The body is built once inside buildInput,
 * and each createJsonRequestParams call returns that same object.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {
    public LoginUserModel data;

    public LoginUserModel getData() {
        return data;
    }

    public static class Input implements JsonRequestSpec {
        public String url;
        public JSONObject params;

        public static Input buildInput(String userName, String password, int loginType) {
            // Any loginType other than 1, 2 or 3 leaves input null, and that null is returned to
            // the caller.
            Input input = null;
            if (loginType == 3) {
                input = new Input();
                input.url = "gateway/auth/api/app/quickLogin";
                input.initFastLoginParams(userName, password);
            } else if (loginType == 1) {
                input = new Input();
                input.url = ApiPath.appLoginPath;
                input.initLoginParams(userName, password);
            } else if (loginType == 2) {
                input = new Input();
                // For type 2 the password argument is not used, and userName is sent as unionId.
                input.initThirdPartyLoginParams(userName);
                input.url = "gateway/auth/api/app/thirdP/login";
            }
            return input;
        }

        /**
         * The second argument is sent under the key code, not password.
         */
        private void initFastLoginParams(String userName, String code) {
            params = new JSONObject();
            try {
                params.put("username", userName);
                params.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // Returns the object stored by buildInput, so changes made to it alter the request
            // body. An Input made with the implicit constructor and no init call returns null
            // here.
            return params;
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            // Stays null unless buildInput set it for one of the three login types.
            return this.url;
        }

        public void initThirdPartyLoginParams(String unionId) {
            this.params = new JSONObject();
            try {
                this.params.put("unionId", unionId);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        public void initLoginParams(String userName, String password) {
            this.params = new JSONObject();
            try {
                this.params.put("username", userName);
                this.params.put("password", password);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

}
