/*
 * Builds the pre-buy request for an item id and a quantity, and holds the payload as PreBuyData in
 * data. createJsonRequestParams writes both values into a JSON body for the path that
 * getRequestUrl returns.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreBuyModel extends BaseModel {

    public PreBuyData data;

    public static class Input implements JsonRequestSpec {
        private int num;
        private Long id;

        public Input(Long id, int num) {
            this.id = id;
            this.num = num;
        }

        public static Input buildInput(Long id, int num) {
            return new Input(id, num);
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                // A null id removes the key, while num is always written; buildInput(7L, 2) gives
                // {"id":7, "num":2}.
                jsonObject.put("id", id);
                jsonObject.put("num", num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }


        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/art/preBuy";
        }
    }
}
