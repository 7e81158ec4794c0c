/*
 * Builds a request for the detail of one serial number, which goes into the
 * gateway/trade/api/art/waitPayDetail/ path with an empty JSON body. The response's data holds a
 * WaitPayDetail from the art model package.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.part.art.model.WaitPayDetail;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class WaitPayDetailModel extends BaseModel{
    public WaitPayDetail data;


    public static class Input implements JsonRequestSpec {
        private String serialNum;

        /**
         * Private, so buildInput is the only way to create an Input.
         */
        private Input(String serialNum) {
            this.serialNum = serialNum;
        }

        public static WaitPayDetailModel.Input buildInput(String serialNum) {
            return new WaitPayDetailModel.Input(serialNum);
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
            // For example, serial 7 gives gateway/trade/api/art/waitPayDetail/7.
            return "gateway/trade/api/art/waitPayDetail/"+serialNum;
        }
    }
}
