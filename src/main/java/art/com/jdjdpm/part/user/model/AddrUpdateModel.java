/*
 * Adds or updates a consignee address: the type flag picks the path, and the Address is serialized
 * with Gson into the JSON body for either path.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddrUpdateModel extends BaseModel {
    public static class Input implements JsonRequestSpec {
        public Address address;
        public int type = 0; // 0 add, 1 update

        public Input(Address address, int type) {
            this.address = address;
            this.type = type;
        }

        public static Input buildInput(Address address, int type) {
            return new Input(address, type);
        }

        @Override
        public String getRequestUrl() {
            // Only 0 selects add; any other value, such as 1 or 2, goes to update.
            return type == 0 ? "gateway/auth/api/consignee/add" : "gateway/auth/api/consignee/update";
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            Gson gson = new Gson();
            // Default Gson leaves out null fields of the Address, so an update carries only the
            // fields that were set.
            String jsonStr = gson.toJson(address);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
