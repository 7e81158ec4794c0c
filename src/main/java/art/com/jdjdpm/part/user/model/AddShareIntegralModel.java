/*
 * Describes a parameterless call to the sharing-integral .htm path: both the form map and the JSON
 * body it supplies are empty, and the model adds no response fields.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddShareIntegralModel extends BaseModel {
    public static class Input implements JsonRequestSpec {
        public Input() {
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "accountIntegral/sharingIntegral.htm";
        }

        public Map getRequestParams() {
            // An empty map, not null, is returned here.
            return new HashMap();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
