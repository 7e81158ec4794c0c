/*
 * Requests one page of the user's application records. Input turns a parameter map into a URL
 * holding the user id and a JSON body with paging, sorting and an optional filter, and the public
 * fields hold the returned page, with ApplyRecord rows in list. Input is made only through
 * buildInput, because its constructor is private.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的申请记录 */
public class ApplyRecordModel extends BaseModel {

    public List<ApplyRecord> list; //数据
    public int currPage; //当前页
    public int pageSize; //分页大小
    public int totalCount; //数据总条数
    public int totalPage; //总页数

    public static class Input implements JsonRequestSpec {

        private int size = 30; //分页大小
        private String order = "desc"; //排序方式
        private String sidx = "create_time"; //排序字段
        private String id; //用户id
        private Integer status; //需求状态
        private Integer demandType; //需求种类
        private int page; //请求的页数
        private JSONObject query = new JSONObject();

        /**
         * params needs "id" as a String and "page" as an Integer; a missing "page" throws
         * NullPointerException on unboxing. "status" and "demandType" may be left out.
         */
        private Input(Map<String, Object> params){

            id = (String) params.get("id");
            if (params.containsKey("status")){
                status = (Integer) params.get("status");
            }
            if (params.containsKey("demandType")){
                demandType = (Integer) params.get("demandType");
            }
            page = (int) params.get("page");
        }

        public static Input buildInput(Map<String, Object> params){
            return new Input(params);
        }


        /**
         * For id "42", page 2 and status 1 the body is
         * {"size":30,"page":2,"order":"desc","sidx":"create_time","query":{"status":1}}; query is
         * still sent, as {}, when neither filter is set.
         */
        @Override public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("size", size);
                jsonObject.put("page", page);
                jsonObject.put("order", order);
                jsonObject.put("sidx", sidx);
                if (status!=null){
                    query.put("status", status);
                }
                if (demandType != null){
                    query.put("demandType", demandType);
                }
                jsonObject.put("query", query);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        /**
         * The id goes only into this path, not into the body.
         */
        @Override public String getRequestUrl() {
            return "api/isDetail/list/" + id;
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
