/*
 * Describes the ad list request and its response. Input supplies the relative endpoint and the
 * parameters, and the parsed response fills list with BannerData entries for the banner carousel.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerListModel extends BaseModel {
    public List<BannerData> list;


    public static class Input implements JsonRequestSpec {
        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/ad/list";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                // The adPost key is sent with an empty value; getRequestParams builds the same
                // pair for map-based requests, so both forms must change together.
                jsonObject.put("adPost", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public Map getRequestParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("adPost", "");
            return params;
        }
    }
}
