/*
 * Fetches the confirmation details shown before an exchange. Input posts the issuer id, goods id
 * and quantity as JSON to a fixed path, and data holds the IntegralExchangeOrderConfirm that comes
 * back.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换确认易申明 */
public class ExchangeConfirmModel extends BaseModel {

    public IntegralExchangeOrderConfirm data;

    public static class Input implements JsonRequestSpec {

        public Integer issuer_id;
        public Long id;
        public int num;

        public Input(Integer issuer_id, Long id, int num) {
            this.issuer_id = issuer_id;
            this.id = id;
            this.num = num;
        }

        public static Input buildInput(Integer issuer_id, Long id, int num){
            return new Input(issuer_id, id, num);
        }

        /**
         * For issuer_id 5, id 9 and num 2 the body is {"issuer_id":5,"id":9,"num":2}; issuer_id
         * and id are boxed, so a null one reaches org.json's put as a null value, which leaves
         * that key out.
         */
        @Override public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("issuer_id", issuer_id);
                jsonObject.put("id", id);
                jsonObject.put("num", num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public Map getRequestParams() {
            return null;
        }

        @Override public String getRequestUrl() {
            return "api/ie/exchangeConfirm";
        }
    }
}
