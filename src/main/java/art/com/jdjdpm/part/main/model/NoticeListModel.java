/*
 * Describes a paged notice list request and its response. Input takes its page, and optionally its
 * size, from a parameter map. It serialises them with a fixed descending order and an empty sort
 * field. The response reports paging totals alongside the notices that the notice adapters
 * display.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListModel extends BaseModel {

    public int currPage;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public List<Notice> list;

    public static class Input implements JsonRequestSpec {
        public String order = "desc";
        public int page = 1;
        public JSONObject query = new JSONObject();
        public String sidx = "";
        public int size = 30;

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }

        public Input(Map<String, Object> params) {
            // params must hold "page" as an Integer. A missing page unboxes null and throws
            // NullPointerException.
            page = (Integer) params.get("page");
            // A size given as anything other than an Integer throws ClassCastException; without
            // one, 30 is kept, so a map holding only page 2 requests page 2 with size 30.
            if (params.containsKey("size")) size = (Integer) params.get("size");
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/notice/noticeList";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                jsonObject.put("order", order);
                jsonObject.put("sidx", sidx);
                jsonObject.put("size", size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSONException is only printed, so the caller still receives whatever keys were
            // added before it.
            return jsonObject;
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
