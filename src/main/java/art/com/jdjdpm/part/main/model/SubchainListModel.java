/*
 * Describes a paged subchain list request and its response. Input carries a page number with a
 * fixed descending order, an empty sort field and size 30. It offers these both as a JSON body and
 * as a parameter map. The response reports paging totals and the Subchain entries for that page.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubchainListModel extends BaseModel {

    public int currPage;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public List<Subchain> list;

    public static class Input implements JsonRequestSpec {
        public String order = "DESC";
        public int page = 1;
        public String query = "";
        public String sidx = "";
        public int size = 30;

        public static Input buildInput(int page) {
            return new Input(page);
        }

        public Input(int page) {
            // buildInput(3) sets page 3; all other fields keep their defaults.
            this.page = page;
        }

        @Override
        public String getRequestUrl() {
            // The endpoint comes from ApiPath rather than a literal, so changing that constant
            // changes this request.
            return ApiPath.subchainListPath;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("order", order);
                jsonObject.put("page", page);
                // The JSON body sends query as an empty object, while getRequestParams sends the
                // query string field, so the two forms differ in that one key.
                jsonObject.put("query", new JSONObject());
                jsonObject.put("sidx", sidx);
                jsonObject.put("size", size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public Map getRequestParams() {
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("order", order);
            requestParams.put("page", page);
            requestParams.put("query", query);
            requestParams.put("sidx", sidx);
            requestParams.put("size", size);
            return requestParams;
        }
    }
}
