/*
 * The response model for one page of pickup orders, with Input as its request. Input names the
 * endpoint and builds the JSON body from the page number and tab, with a fixed page size, sort
 * order and sort field. For tab 1, page 2 the body is
 * {"page":2,"size":30,"order":"desc","sidx":"createDate","query":{"orderType":1}}.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of pickup orders, together with the paging totals.
 */
public class OrderListModel extends BaseModel {
    public List<OrderModel> list;
    public int currPage;
    public int totalPage;
    public int totalCount;
    public int pageSize;
    /** The tab the page was asked for; set on arrival, not sent by the server. */
    public Integer orderType;

    public static class Input implements JsonRequestSpec {
        /**
         * Fixed paging and sorting: 30 rows per page, with the latest createDate first.
         */
        public int size = 30;
        public String order = "desc";
        public String sidx = "createDate";
        public JSONObject query = new JSONObject();

        private Integer orderType;
        private int page;

        public Input(Integer orderType, int page) {
            this.orderType = orderType;
            this.page = page;
        }

        public static Input buildInput(Integer orderType, int page) {
            return new Input(orderType, page);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/pickUp/list";
        }

        /**
         * Returns null; the parameters go only through createJsonRequestParams.
         */
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                jsonObject.put("size", size);
                jsonObject.put("order", order);
                jsonObject.put("sidx", sidx);
                // query is a field, so a second call overwrites the same key. A null orderType
                // removes the key and leaves query empty.
                query.put("orderType", orderType);
                jsonObject.put("query", query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // After a JSONException, the body keeps whatever was put before the failure.
            return jsonObject;
        }
    }
}
