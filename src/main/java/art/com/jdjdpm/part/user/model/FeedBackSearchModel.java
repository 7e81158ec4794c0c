/*
 * Holds one page of feedback search results and builds the request that fetches it. Input carries
 * a username and paging values and exposes them twice, as a JSON body and as a plain map, under
 * the same three keys. The endpoint path comes from ApiPath. The outer fields receive the paging
 * totals and the list of Result entries.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackSearchModel extends BaseModel {
    public int total;
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public List<Result> obj;

    /**
     * Result is an inner, non-static class, so each instance is tied to an enclosing
     * FeedBackSearchModel.
     */
    public class Result{
        public int status;
        public String content;
        public String createDate;
        public String reply;
    }

    public static class Input implements JsonRequestSpec {

        private String username;
        private int pageIndex;
        private  int pageSize;

        public Input(String username, int pageIndex, int pageSize) {
            this.username = username;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        public static FeedBackSearchModel.Input buildInput(String username, int pageIndex, int pageSize) {
            return new FeedBackSearchModel.Input(username,pageIndex,pageSize);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject param = new JSONObject();
            // A JSONException is printed and swallowed, and the body built so far is still
            // returned.
            try {
                param.put("username", username);
                param.put("pageIndex", pageIndex);
                param.put("pageSize", pageSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return param;
        }

        public Map getRequestParams() {
            // A raw HashMap whose keys match the JSON body, so both request forms carry the same
            // values.
            Map param = new HashMap();
            param.put("username", username);
            param.put("pageIndex", pageIndex);
            param.put("pageSize", pageSize);
            return param;
        }

        @Override
        public String getRequestUrl() {
            return ApiPath.feedbackSearchPath;
        }
    }

}
