/*
 * Requests one page of the user's consignee addresses, ten per page, sorted by the "defaults"
 * column in descending order, and receives the paging counters plus the Address list.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddrListModel extends BaseModel{
    public int totalCount;
    public int pageSize;
    public int totalPage;
    public int currPage;
    public List<Address> list;
    public static class Input implements JsonRequestSpec
    {
        private String order = "desc";
        /**
         * Empty filter object sent as query on every call, so no filtering is asked for.
         */
        private JSONObject query = new JSONObject();
        private Integer page = 1;
        private int size = 10;
        private String sidx = "defaults";
        public Input(Integer page)
        {
            // Overwrites the default of 1; a null page makes put drop the page key from the body.
            this.page = page;
        }

        public static Input buildInput(Integer page)
        {
            return new Input(page);
        }

        @Override
        public String getRequestUrl()
        {
            return "gateway/auth/api/consignee/list";
        }

        public Map getRequestParams()
        {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams()
        {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                // size stays 10, since no constructor or setter changes it.
                jsonObject.put("size", size);
                jsonObject.put("query", query);
                jsonObject.put("order", order);
                jsonObject.put("sidx",sidx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
