/*
 * Builds a paged request for one user's personal trade records and holds the returned page of
 * TransactionRecord rows. Input reads id and page from a map. The id goes into the path, and the
 * body asks for 30 rows per page, sorted by id in descending order.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 交易记录
 */

public class TransactionRecordModel extends BaseModel {
    /**
     * The paging fields and list come from outside, since nothing in this class assigns them.
     */
    public int currPage;
    public List<TransactionRecord> list;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    
    public static class Input implements JsonRequestSpec {
        public String id;
        /**
         * Order, size and sort column keep these defaults, because the constructor sets only id
         * and page.
         */
        public String order = "DESC";
        public int page = 1;
        public int size = 30;
        public String sidx = "id";


        private Input(Map<String, Object> map) {
            this.id = (String) map.get("id");
            // "page" must be an Integer. A missing key throws NullPointerException on unboxing,
            // and an id that is not a String throws ClassCastException.
            this.page = (int) map.get("page");
        }

        public static Input buildInput(Map<String, Object> map) {
            return new Input(map);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // Example: {id:"3", page:1} gives {"order":"DESC","page":1,"sidx":"id","size":30}. The
            // id is not part of the body.
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("order", order);
                jsonParams.put("page", page);
                jsonParams.put("sidx", sidx);
                jsonParams.put("size", size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonParams;
        }


        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            // Example: id "3" gives "api/itRecord/personalRecord/3".
            return "api/itRecord/personalRecord/" + id;
        }
    }

}
