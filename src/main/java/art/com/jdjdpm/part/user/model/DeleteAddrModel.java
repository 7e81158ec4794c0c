/*
 * Describes a request that deletes one saved consignee address. The nested Input puts the address
 * id into the request path, so the JSON body stays empty and no map parameters are supplied.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class DeleteAddrModel extends BaseModel {

    public static class Input implements JsonRequestSpec {
        public Long id;

        public Input(Long id) {
            this.id = id;
        }

        public static DeleteAddrModel.Input buildInput(Long id) {
            return new DeleteAddrModel.Input( id);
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
            // Concatenation turns a null id into the text "null" at the end of the path.
            return "gateway/auth/api/consignee/del/" + id;
        }
    }
}
