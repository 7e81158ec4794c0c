/*
 * Describes one of two trade calls for a serial number, and notifyType chooses between them. The
 * value -1 selects the transfer call, which puts the serial number in the URL path and sends an
 * empty JSON body. Any other value selects the notifyTransfer call, whose JSON body carries the
 * serial number and notifyType, plus payType for type 1 or consigneeid for type 3. getRequestUrl
 * and createJsonRequestParams both test notifyType against -1, so any change to that test must be
 * made in both methods.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTransferModel extends BaseModel {
    public static class Input implements JsonRequestSpec{
        public String serailNum;
        public Integer payType;
        public int notifyType;
        private Long consigneeid;

        public Input(String serailNum,int notifyType,Integer payType, Long consigneeid){
            this.serailNum = serailNum;
            this.payType = payType;
            this.notifyType = notifyType;
            this.consigneeid = consigneeid;
        }

        public static Input buildInput(String serailNum,int notifyType,Integer payType,Long consigneeid){
            return new Input(serailNum,notifyType,payType, consigneeid);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject json = new JSONObject();
            // Example: notifyType 3 yields serailNum, consigneeid and notifyType, while notifyType
            // 2 yields only serailNum and notifyType.
            if (notifyType != -1){//通知
                try {
                    json.put("serailNum", serailNum);
                    if (notifyType == 1) {
                        json.put("payType", payType);
                    } else if (notifyType == 3){
                        json.put("consigneeid",consigneeid);
                    }
                    json.put("notifyType", notifyType);
                } catch (JSONException e) {
                    // The exception is only printed, so the body keeps whatever keys were added
                    // before the failure and is still returned.
                    e.printStackTrace();
                }
            }
            return json;
        }

        @Override
        public String getRequestUrl() {
            // With -1 the serial number travels only in this path, because createJsonRequestParams
            // leaves the body empty for that value.
            if (notifyType == -1){
                return "gateway/trade/api/art/transfer/" + serailNum;
            }else {
                return "gateway/trade/api/art/notifyTransfer/";
            }
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
