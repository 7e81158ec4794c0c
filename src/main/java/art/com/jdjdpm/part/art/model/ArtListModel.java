/*
 * Builds the paged list request and holds one page of results. buildInput reads page, topicId,
 * type and keyword from a map. createJsonRequestParams writes the sort fields, page and size at
 * the top level and nests the filters in query. The outer fields give the paging counts and the
 * rows as ArtForListBean.
 */
package art.com.jdjdpm.part.art.model;

import android.text.TextUtils;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtListModel extends BaseModel {
    public int currPage;
    public int totalCount;
    public int totalPage;
    public int pageSize;
    public List<ArtForListBean> list;

    public static class Input implements JsonRequestSpec {
        public String sidx = "";
        public String order = "desc";
        public int page = 1;
        private Integer issuer_id;//发行方id
        private Long topicId;//专辑id
        private int type;
        /**
         * Shared across calls on the same Input, so keys put into query persist between calls.
         */
        public JSONObject query = new JSONObject();
        public int size = 30;
        private String keyword;

        /**
         * page is read without a null check, so a map without it throws NullPointerException on
         * unboxing. Values must be an Integer for page and type, a Long for topicId and a String
         * for keyword.
         */
        private Input(Map<String, Object> params) {
            page = (int) params.get("page");
            Object topicId = params.get("topicId");
            if (topicId != null) {
                this.topicId = (Long) topicId;
            }
            Object type = params.get("type");
            if (type != null) {
                this.type = (int) type;
            }
            Object keyword = params.get("keyword");
            if (keyword != null) {
                this.keyword = (String) keyword;
            }
        }

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sidx", sidx);
                jsonObject.put("order", order);
                jsonObject.put("page", page);
                // A null topicId removes the key, while type is always sent, as 0 when unset. A
                // keyword is added only if it is non-empty. For page 2 and type 1 the body is
                // {sidx:"", order:"desc", page:2, query:{type:1}, size:30}.
                query.put("topicId", topicId);
                query.put("type", type);
                if (!TextUtils.isEmpty(keyword)) {
                    query.put("keyword", keyword);
                }
                jsonObject.put("query", query);
                jsonObject.put("size", size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }


        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/art/list";
        }
    }
}
