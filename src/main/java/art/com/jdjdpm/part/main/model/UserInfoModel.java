/*
 * Describes the login-user lookup. Input supplies the relative endpoint path and sends no
 * parameters, as both an empty map and an empty JSON object. The response's data field carries the
 * LoginUserModel that PersonalCenterFragment renders and saves.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoModel extends BaseModel {
    public LoginUserModel data;

    public static class Input implements JsonRequestSpec {
        @Override
        public String getRequestUrl() {
            return sUrl;
        }

        private static final String sUrl = "gateway/auth/api/getLoginUser";

        public Map getRequestParams() {
            return new HashMap();
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
