/*
 * Asks the server whether the current user counts as new and holds the answer in data, which
 * defaults to false. Input takes no arguments and has a private constructor reached only through
 * buildInput. It sends an empty JSON body to a fixed path.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class IsNewUserModel extends BaseModel {
    public boolean data;
    public static class Input implements JsonRequestSpec {
        private Input() {
        }
        public static IsNewUserModel.Input buildInput() {
            return new IsNewUserModel.Input();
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
            return "gateway/trade/api/task/user/isNewUser";
        }
    }
}
