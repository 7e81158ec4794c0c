/*
 * Holds one page of the order list response: the current page, page size, totals and the orders.
 * Input turns an order type, status and page number into a JSON body with paging, sorting and a
 * nested query object.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPMOrderListModel extends BaseModel {
    public int currPage;
    public List<PMOrder> list;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    public static class Input implements JsonRequestSpec {
        private Integer orderType, status;
        private int page;
        /**
         * Defaults are 30 rows per page, ascending by createDate; these fields are public, so
         * callers can change them before the body is built.
         */
        public int size = 30;
        public String order = "asc", sidx = "createDate";
        /**
         * One query object per Input, so repeated calls to createJsonRequestParams rewrite the
         * same keys in it.
         */
        public JSONObject query = new JSONObject();


        /**
         * status must not be null, because comparing it with 2 here and with -1 later unboxes it.
         * Status 2 sorts by succTime instead of createDate.
         */
        public Input(Integer orderType, Integer status, int page) {
            this.orderType = orderType;
            this.status = status;
            this.page = page;
            if (status == 2){
                sidx = "succTime";
            }
        }

        public static Input buildInput(Integer orderType, Integer status, int page) {
            return new Input(orderType, status, page);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject result = new JSONObject();
            try {
                // Example: Input(1, 2, 1) gives
                // {"page":1,"size":30,"order":"asc","sidx":"succTime","query":{"orderType":1,"status":2}}.
                result.put("page", page);
                result.put("size", size);
                result.put("order", order);
                result.put("sidx", sidx);
                query.put("orderType", orderType);
                // Status -1 means no status filter, so the key is left out of the query.
                if (status != -1){
                    query.put("status", status);
                }
                result.put("query", query);
            } catch (JSONException e) {
                // On a JSON error the stack trace is printed and the partly filled object is still
                // returned.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/order/pm/list";
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
