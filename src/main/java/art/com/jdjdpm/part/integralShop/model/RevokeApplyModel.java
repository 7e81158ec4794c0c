/*
 * Builds the request that revokes a demand application. The demand id travels only as the last
 * path segment; the body is an empty JSON object and there are no map parameters.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

/**
 * 撤销某人的需求申请
 */

public class RevokeApplyModel extends BaseModel {
    /**
     * 需要传参的实体bean
     */
    public static class Input implements JsonRequestSpec {
        
        /**
         * 入参
         * Id	需求ID
         */
        public Long id;
        
        /**
         * @param id 需求id
         */
        private Input(Long id) {
            // The constructor is private, so buildInput is the only way to create an Input from
            // outside.
            this.id = id;
        }
        
        /**
         * 业务无关，固定写法
         */
        public static Input buildInput(Long id) {
            return new Input(id);
        }
        
        /**
         * 业务无关，固定写法
         */
        @Override
        public JSONObject createJsonRequestParams() {
            // An empty body, because the id is already in the URL.
            return new JSONObject();
        }
        
        /**
         * 业务无关，固定写法
         * 使用哪个路径，传哪个路径（除去{"baseUrl":"这一块"}，剩下的字符串"）
         */
        @Override
        public String getRequestUrl() {
            // Example: id 42L gives "api/isDetail/revokeDemand/42". A null id becomes the text
            // "null" in the path.
            return "api/isDetail/revokeDemand/" + id;
        }
        
        /**
         * 业务无关，固定写法
         */
        public Map getRequestParams() {
            // Returns null; this request has no parameter map.
            return null;
        }
    }
}
