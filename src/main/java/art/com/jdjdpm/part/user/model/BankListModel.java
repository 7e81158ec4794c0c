/*
 * Requests one page of the user's bound bank cards, 30 per page, sorted by id descending, and
 * receives them as Bank entries in list.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankListModel extends BaseModel{
    /**
     * The reply's page of cards; this model maps no paging counters.
     */
    public List<Bank> list;

    public static class Input implements JsonRequestSpec
    {
        /**
         * Public, so order and sidx can be changed on an Input before its body is built.
         */
        public String order = "desc";
        public String sidx = "id";
        private int page;
        private int size = 30;

        public Input(int page){
            this.page = page;
        }

        public static Input buildInput(int page)
        {
            return new Input(page);
        }

        @Override
        public String getRequestUrl()
        {
            return "gateway/auth/api/bank/list";
        }

        public Map getRequestParams()
        {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams()
        {
            // Only page comes from the caller; the other three keys use the field defaults unless
            // changed.
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("page", page);
                jsonObject.put("order", order);
                jsonObject.put("size", size);
                jsonObject.put("sidx",sidx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
