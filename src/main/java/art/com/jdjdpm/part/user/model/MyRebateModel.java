/*
 * Response model for the rebate request: data is read into a MyRebate, and Input sends an empty
 * JSON body to a relative path with no map parameters.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class MyRebateModel extends BaseModel {
    public MyRebate data;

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
            return "api/user/rebate";
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
