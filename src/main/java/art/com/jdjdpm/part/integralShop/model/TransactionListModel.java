/*
 * Builds a paged request for the trading hall's sell or purchase list and holds the page that
 * comes back. Input reads type, id and page from a map. type picks both the sort direction and the
 * endpoint, and id goes into the path. The body carries order, page, sort column and page size.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 交易 需求列表
 */

public class TransactionListModel extends BaseModel {

    /**
     * The page metadata and the list of Transaction entries. Nothing in this class fills them.
     */
    public int currPage;
    public List<Transaction> list;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    public static class Input implements JsonRequestSpec {

        public String id;
        /**
         * The "ASC" default is always replaced in the constructor by a lowercase "asc" or "desc".
         */
        public String order = "ASC";
        public int page = 1;
        /**
         * Every request asks for 5 rows sorted by price. No constructor argument changes this.
         */
        public int size = 5;
        public String sidx = "price";
        private int type = 0;

        public Input(Map<String, Object> map) {
            // "type" and "page" must hold Integer values. A missing key throws
            // NullPointerException on unboxing, and another number type throws ClassCastException.
            this.type = (int) map.get("type");
            this.id = (String) map.get("id");
            // type 0 sorts ascending and any other value sorts descending, in step with the choice
            // of endpoint.
            this.order = type == 0 ? "asc" : "desc";
            this.page = (int) map.get("page");
        }

        public static Input buildInput(Map<String, Object> map) {
            return new Input(map);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // Example: {type:1, id:"9", page:2} gives the body
            // {"order":"desc","page":2,"sidx":"price","size":5} and the URL purchaseList/9.
            // Neither id nor type is in the body.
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
            // type 0 selects the sell list and any other value the purchase list, with id appended
            // as the last path segment.
            return type == 0
                    ? "api/tradingHall/sellList/" + id
                    : "api/tradingHall/purchaseList/" + id;
        }
    }
}
