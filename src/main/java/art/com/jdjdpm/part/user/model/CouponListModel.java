/*
 * Requests one page of the user's coupons, 30 per page in descending order, filtered by a status
 * that goes inside the query object, and receives the coupon list with paging counters.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListModel extends BaseModel {
    public int totalCount;// 总记录数
    public int pageSize;// 每页记录数
    public int totalPage;// 总页数
    public int currPage;// 当前页数
    public ArrayList<CouponBean> list;// 列表数据

    public static class Input implements JsonRequestSpec {
        public int size = 30;
        /**
         * Sent as an empty string, not left out.
         */
        public String sidx = "";
        public String order = "desc";
        /**
         * Created once per Input and changed by each createJsonRequestParams call, so the status
         * written last wins if the body is built again.
         */
        public JSONObject query = new JSONObject();

        private Integer status;
        private int page;

        public Input(Integer status, int page) {
            this.status = status;
            this.page = page;
        }

        public static Input buildInput(Integer status, int page) {
            return new Input(status, page);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/coupon/pageList";
        }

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

                // A null status makes put remove the status key, so the query goes out empty and
                // no status filter is sent.
                query.put("status", status);
                jsonObject.put("query", query);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }
    }
}
