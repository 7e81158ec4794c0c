/*
 * Pairs a request for a paid order's detail with a public PayedDetail field named data. The
 * request carries the serial number in the URL path and always sends an empty JSON body.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class PayedDetailModel extends BaseModel {
    public static class Input implements JsonRequestSpec{
        public String serialNum;

        public Input(String serialNum){
            this.serialNum = serialNum;
        }

        public static Input buildInput(String serialNum){
            return new Input(serialNum);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject params = new JSONObject();
            return params;
        }

        @Override
        public String getRequestUrl() {
            // Example: serialNum "A1" gives gateway/trade/api/art/payedDetail/A1, and a null
            // serialNum appends "null".
            return "gateway/trade/api/art/payedDetail/" + serialNum;
        }

        public Map getRequestParams() {
            return null;
        }
    }

    /**
     * Nothing in this class assigns it, so it stays null until something outside sets it.
     */
    public PayedDetail data;
}
