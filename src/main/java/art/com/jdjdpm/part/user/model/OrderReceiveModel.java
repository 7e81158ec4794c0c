/*
 * Builds the pick-up sign-for request: the id given to the constructor becomes the last path
 * segment of the URL, the JSON body is always empty, and the map form is null.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

/**
 * 到店提货确认接口
 */

public class OrderReceiveModel extends BaseModel {
    public static class Input implements JsonRequestSpec{
        private Long id;//提货id

        public Input(Long id){
            this.id = id;
        }

        public static Input buildInput(Long id) {
            return new Input(id);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        @Override
        public String getRequestUrl() {
            // Plain string concatenation: id 42 gives gateway/trade/api/pickUp/signFor/42, and a
            // null id appends the text "null".
            return "gateway/trade/api/pickUp/signFor/" + id;
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
