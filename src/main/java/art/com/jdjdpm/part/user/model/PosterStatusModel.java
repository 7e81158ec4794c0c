/*
 * Queries the current user's poster state: the JSON body carries only the userId from AppHelper,
 * and the path is fixed. The inner PosterStatus class holds a link and a status, and the outer
 * model exposes it through a public data field, which nothing here assigns.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询海报数据
 */

public class PosterStatusModel extends BaseModel{
    public static class Input implements JsonRequestSpec{
        public Input(){

        }

        public static Input buildInput(){
            return new Input();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject params = new JSONObject();
            try {
                // The user id is read when the body is built, not when Input is constructed, so an
                // Input created before a user change sends the new id.
                params.put("userId", AppHelper.getUserId());
            } catch (JSONException e) {
                // The exception is only printed, so the body may go out without userId.
                e.printStackTrace();
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return "api/poster/isPoster";
        }

        /**
         * No map form is offered; only the JSON body carries parameters.
         */
        public Map getRequestParams() {
            return null;
        }
    }

    public PosterStatus data;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * PosterStatusModel, and outside code needs one of those to create it.
     */
    public class PosterStatus{
        public String poster_link;
        /**
         * A boxed Integer, so it is null until set; unboxing it to int before a null check throws.
         */
        public Integer status;

        public String getPoster_link() {
            return poster_link;
        }

        public Integer getStatus() {
            return status;
        }

        public void setPoster_link(String poster_link) {
            this.poster_link = poster_link;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
