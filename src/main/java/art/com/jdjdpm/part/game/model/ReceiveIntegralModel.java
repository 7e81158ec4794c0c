/*
 * Describes the request for receiving a record. Input reads id as a Long and receiveType as an
 * Integer from a map, then sends both in a JSON body to api/mine/chest/receive. The model adds no
 * fields beyond BaseModel.
 */
package art.com.jdjdpm.part.game.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveIntegralModel extends BaseModel {


    public static class Input implements JsonRequestSpec {

        private Long id;
        private Integer receiveType;


        private Input(Map<String, Object> params) {
            // The casts require a Long under id and an Integer under receiveType; an Integer id
            // throws ClassCastException, while a missing key just leaves the field null.
            this.id = (Long) params.get("id");
            this.receiveType = (Integer) params.get("receiveType");
        }

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }


        @Override
        public JSONObject createJsonRequestParams() {

            JSONObject jsonObject = new JSONObject();
            try {
                // org.json removes a key whose value is null, so a missing id or receiveType is
                // left out of the body instead of being sent as null.
                jsonObject.put("id", id);
                jsonObject.put("receiveType", receiveType);
            } catch (JSONException e) {
            }

            return jsonObject;
        }

        public Map getRequestParams() {
            return null;
        }


        @Override
        public String getRequestUrl() {
            return "api/mine/chest/receive";
        }
    }
}
