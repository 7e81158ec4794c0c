/*
 * Starts an exchange together with the receiving details. Input posts the goods id, quantity and
 * consignee id as JSON to a fixed path, and the model adds no response fields of its own.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起兑换同时填写收货信息 */
public class ExchangeModel extends BaseModel {

    public static class Input implements JsonRequestSpec {

        public Long id;
        public int num;
        public Long consigneeid;

        public Input(Long id, int num, Long consigneeid) {
            this.id = id;
            this.num = num;
            this.consigneeid = consigneeid;
        }

        public static Input buildInput(Long id, int num, Long consigneeid){
            return new Input(id, num, consigneeid);
        }

        /**
         * For id 9, num 1 and consigneeid 4 the body is {"id":9,"num":1,"consigneeid":4}; a null
         * id or consigneeid is dropped from the body by org.json's put rather than sent as null.
         */
        @Override public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", id);
                jsonObject.put("num", num);
                jsonObject.put("consigneeid", consigneeid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        public Map getRequestParams() {
            return null;
        }

        @Override public String getRequestUrl() {
            return "api/ie/exchange";
        }
    }
}
