/*
 * Reports an app start for a device to the path in ApiPath.startPath, offering the same two
 * values, type and deviceId, both as a form map and as a JSON body.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientStartModel extends BaseModel {
    public static class Input implements JsonRequestSpec {
        /**
         * Fixed at 1: no setter exists and the constructor assigns 1 again.
         */
        private int type = 1;
        private String deviceId;

        public Input(String deviceId) {
            this.type = 1;
            this.deviceId = deviceId;
        }

        public static Input buildInput(String deviceId) {
            return new Input(deviceId);
        }

        @Override
        public String getRequestUrl() {
            return ApiPath.startPath;
        }

        public Map getRequestParams() {
            // A null deviceId is kept as a null entry in this map but is dropped from the JSON
            // body by put.
            Map map = new HashMap();
            map.put("type", type);
            map.put("deviceId", deviceId);
            return map;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("deviceId", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }
    }
}
