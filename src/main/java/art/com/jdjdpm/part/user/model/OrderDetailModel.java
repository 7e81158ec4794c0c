/*
 * Response model for one pickup order's details, with data holding an OrderFormDetail; Input puts
 * the order id into the URL path and sends an empty body.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class OrderDetailModel extends BaseModel {
    public OrderFormDetail data;

    public static class Input implements JsonRequestSpec {
        private Long id;

        public Input(Long _id) {
            id = _id;
        }

        public static Input buildInput(Long _id) {
            return new Input(_id);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        @Override
        public String getRequestUrl() {
            // Example: id 42 gives gateway/trade/api/pickUp/detail/42; string concatenation turns
            // a null id into the text null in the path.
            return "gateway/trade/api/pickUp/detail/" + id;
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
