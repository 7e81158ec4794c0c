/*
 * Builds the detail request and holds its payload. Input wraps one item id,
 * createJsonRequestParams turns it into a JSON body, getRequestUrl gives the relative path, and
 * the outer class keeps the item as an ArtDetail in data.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtDetailModel extends BaseModel {

    public ArtDetail data;

    public static class Input implements JsonRequestSpec {

        public Long id;

        public Input(Long id) {
            this.id = id;
        }

        public static Input buildInput(Long id) {
            return new Input(id);
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                // A null id leaves the body empty, since put with a null value removes the key.
                jsonObject.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }


        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/art/detail";
        }
    }
}
