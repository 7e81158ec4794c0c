/*
 * Requests one page of balance records, 30 per page, sorted by id descending, and receives the
 * BalanceDetail entries with paging counters.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceDetailListModel extends BaseModel{
    public List<BalanceDetail> list;
    public int totalCount;
    public int pageSize;
    public int totalPage;
    public int currPage;

    public static class Input implements JsonRequestSpec
    {
        /**
         * Public, so callers may change order or sidx after buildInput and before the body is
         * built.
         */
        public String order = "desc";
        public String sidx = "id";
        private int page;
        private int size = 30;

        /**
         * The page must be in the map under "page" as an Integer: a missing key fails on unboxing
         * with NullPointerException, another type with ClassCastException; other keys are ignored.
         */
        private Input(Map<String, Object> condition){
            page = (int) condition.get("page");//需要查询的页码
        }

        public static Input buildInput(Map<String, Object> condition)
        {
            return new Input(condition);
        }

        @Override
        public String getRequestUrl()
        {
            return "gateway/auth/api/myAU/record";
        }

        public Map getRequestParams()
        {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams()
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                // Unlike the address list, no query object is sent.
                jsonObject.put("page", page);
                jsonObject.put("size", size);
                jsonObject.put("order", order);
                jsonObject.put("sidx", sidx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
