/*
 * Builds a request whose only parameter, a serial number, is appended to the api/art/trustAuction/
 * path. The JSON body is empty, and the response class adds no fields beyond BaseModel.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class ResellModel extends BaseModel {


    public static class Input implements JsonRequestSpec {
        private String serialNum;

        public Input(String serialNum) {
            this.serialNum = serialNum;
        }

        public static Input buildInput(String serialNum) {
            return new Input(serialNum);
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
            // For example, serial 42 gives api/art/trustAuction/42, and a null serial gives the
            // text null.
            return "api/art/trustAuction/"+serialNum;
        }

    }
}
