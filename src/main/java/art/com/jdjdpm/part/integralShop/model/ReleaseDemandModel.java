/*
 * Builds the request that publishes a demand. Input holds five values (issuer id, points amount,
 * unit price, demand type and type). createJsonRequestParams puts all five into the JSON body, and
 * the path is fixed. The outer class adds one field of its own, type, on top of BaseModel.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Demand 需求管理,Release发布
 */

public class ReleaseDemandModel extends BaseModel {
    
    /**
     * Package-private field of the outer model, separate from Input.type; nothing in this class
     * assigns or reads it.
     */
    Integer type;
    
    /**
     * 需要传参的实体bean
     */
    public static class Input implements JsonRequestSpec {
        
        /**
         * 入参
         * issuer_id	发行商id
         * integral	积分数量
         * unitPrice	单价
         * demandType	需求类型
         * type  	类型
         */
        private String issuer_id;
        /**
         * Amount and price are kept as strings and sent unchanged, so any number formatting has to
         * happen before they reach this class.
         */
        private String integral;
        private String unitPrice;
        /**
         * The default of 1 on these two fields never survives, because the only constructor
         * overwrites both. Passing null leaves them null.
         */
        private Integer type = 1;
        private Integer demandType = 1;
        
        /**
         * @param issuer_id   发行商
         * @param integral    积分
         * @param unitPrice   价格
         * @param demandType  需求类型
         * @param type        类型
         */
        public Input(String issuer_id, String integral, String unitPrice, Integer demandType, Integer type) {
            // Each argument is stored as is, with no checks for null, ranges or number format.
            this.issuer_id = issuer_id;
            this.integral = integral;
            this.unitPrice = unitPrice;
            this.demandType = demandType;
            this.type = type;
        }
        
        /**
         * 业务无关，固定写法
         */
        public static Input buildInput(String issuer_id, String integral, String unitPrice, Integer demandType, Integer type) {
            // Passes its arguments to the constructor in the same order. Note that demandType
            // comes before type.
            return new Input(issuer_id, integral, unitPrice, demandType, type);
        }
        
        /**
         * 业务无关，固定写法
         */
        @Override
        public JSONObject createJsonRequestParams() {
            // Example: ("5", "100", "2.50", 1, 1) produces
            // {"issuer_id":"5","integral":"100","unitPrice":"2.50","type":1,"demandType":1}. Under
            // org.json, putting a null value leaves that key out of the object.
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("issuer_id", issuer_id);
                jsonParams.put("integral", integral);
                jsonParams.put("unitPrice", unitPrice);
                jsonParams.put("type", type);
                jsonParams.put("demandType", demandType);
            } catch (JSONException e) {
                // A failed put is only printed, and the partly filled object is still returned, so
                // the caller does not learn about the failure.
                e.printStackTrace();
            }
            return jsonParams;
        }
        
        /**
         * 业务无关，固定写法
         */
        public Map getRequestParams() {
            // Returns null; the data goes in the JSON body, not in a parameter map.
            return null;
        }
        
        /**
         * 业务无关，固定写法
         * 使用哪个路径，传哪个路径（除去{"baseUrl":"这一块"}，剩下的字符串"）
         */
        @Override
        public String getRequestUrl() {
            // The same path for every demand; the issuer is named in the body rather than in the
            // URL.
            return "api/isDetail/releaseDemand";
        }
    }
}
