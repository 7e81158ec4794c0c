/*
 * Builds a request for one item chosen by serial number. Input places the serial number in the
 * request path, sends an empty JSON body and returns null for the map form, and the response keeps
 * a PreResellBean in data.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class PreResellModel extends BaseModel{
    public PreResellBean data;


    public static class Input implements JsonRequestSpec {
        String serialNum;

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
            // The serial number is concatenated as given, so A1 gives
            // gateway/trade/api/art/preApplyPop/A1 and a null one gives the literal text null.
            return "gateway/trade/api/art/preApplyPop/"+serialNum;
        }

    }
}
