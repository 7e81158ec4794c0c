/*
 * Requests one page of exchangeable goods. Input reads an id and a page number from a map, places
 * the id in the URL path, and sends the page with a fixed size, order and sort field in the JSON
 * body; the public fields hold the returned page of IntegralCommodity items.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换商品数据加载model */
public class ExchangeArtListModel extends BaseModel {

    public List<IntegralCommodity> list; //数据
    public int currPage; //当前页
    public int pageSize; //分页大小
    public int totalCount; //数据总条数
    public int totalPage; //总页数

    public static class Input implements JsonRequestSpec {

        private int size = 30; //分页大小
        private int page; //请求的页数
        private String order = "asc"; //排序方式
        private String sidx = "id"; //排序字段
        private String id; //商品id

        /**
         * "id" must be a String and "page" an Integer; without "page" the unboxing throws
         * NullPointerException.
         */
        private Input(Map<String, Object> params){

            id = (String) params.get("id");
            page = (int) params.get("page");
        }

        public static Input buildInput(Map<String, Object> params){
            return new Input(params);
        }


        /**
         * For page 3 the body is {"size":30,"page":3,"order":"asc","sidx":"id"}.
         */
        @Override public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("size", size);
                jsonObject.put("page", page);
                jsonObject.put("order", order);
                jsonObject.put("sidx", sidx);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override public String getRequestUrl() {
            return "api/ic/list/" + id;
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
