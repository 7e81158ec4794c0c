/*
 * Builds the request to place a points trade. Input takes its values from a map, sends integral,
 * price and issuerId as the JSON body, and uses tradeType only to choose the endpoint: pre-buy for
 * 0, sale for anything else.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求交易接口
 */

public class RequestTradeModel extends BaseModel {
    /**
     * 需要传参的实体bean
     */
    public static class Input implements JsonRequestSpec {
        /**
         * 入参
         * integral	积分数量
         * price	  单价
         * issuerId	积分发行商id
         * certType  证书类型
         */
        public Long id;
        /**
         * tradeType is not written into the body. Only getRequestUrl reads it.
         */
        public int integral;
        public int tradeType;
        private String price;
        private String issuerId;
        /**
         * The constructor leaves id at null and keeps certType at "tra". createJsonRequestParams
         * sends neither of them.
         */
        private String certType = "tra";//交易证书类型
        
        /**
         * @param map 请求参数.
         */
        Input(Map<String, Object> map) {
            // Casting Object to int unboxes it, so "integral" and "tradeType" must be Integer
            // values. If either key is missing, unboxing null throws NullPointerException; a Long
            // or a String throws ClassCastException. price and issuerId must be Strings or null.
            integral = (int) map.get("integral");
            tradeType = (int) map.get("tradeType");
            price = (String) map.get("price");
            issuerId = (String) map.get("issuerId");
        }
        
        /**
         * 业务无关，固定写法
         */
        public static Input buildInput(Map<String, Object> map) {
            return new Input(map);
        }
        
        /**
         * 业务无关，固定写法
         */
        @Override
        public JSONObject createJsonRequestParams() {
            // Example: {integral:100, tradeType:0, price:"1.5", issuerId:"7"} gives the body
            // {"integral":100,"price":"1.5","issuerId":"7"}, and getRequestUrl returns the preBuy
            // path.
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("integral", integral);
                jsonParams.put("price", price);
                jsonParams.put("issuerId", issuerId);
            } catch (JSONException e) {
                // The error is printed and the partial object is returned as if it were complete.
                e.printStackTrace();
            }
            return jsonParams;
        }
        
        /**
         * 业务无关，固定写法
         */
        public Map getRequestParams() {
            return null;
        }
        
        /**
         * 业务无关，固定写法
         * 使用哪个路径，传哪个路径（除去{"baseUrl":"这一块"}，剩下的字符串"）
         */
        @Override
        public String getRequestUrl() {
            // Only the value 0 selects preBuy. Any other value, such as 1, 2 or -1, falls through
            // to sale.
            if (tradeType == 0) {//tradeType 0 预购,其他 出售
                return "api/integralgateway/trade/preBuy";
            } else {
                return "api/integralgateway/trade/sale";
            }
        }
    }
    
}
