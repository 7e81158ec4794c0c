/*
 * Builds the request for one issuer's trade volume and keeps the result in a TradeVolume field.
 * The id goes into the path, and the body is an empty JSON object.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

/**
 * desc: 交易量
 */

public class TradeVolumeModel extends BaseModel {
    
    /**
     * Holds the TradeVolume result; it is null until something outside this class sets it.
     */
    public TradeVolume data;
    
    public static class Input implements JsonRequestSpec {
        
        private String id;
        
        /**
         * The constructor is private, so Input can only be created through buildInput.
         */
        private Input(String id) {
            this.id = id;
        }
        
        public static Input buildInput(String id) {
            return new Input(id);
        }
        
        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
        
        @Override
        public String getRequestUrl() {
            // Example: id "8" gives "api/itRecord/tradeVolume/8". A null id becomes "null".
            return "api/itRecord/tradeVolume/" + this.id;
        }
        
        public Map getRequestParams() {
            return null;
        }
    }
    
}
