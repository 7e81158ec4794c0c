/*
 * Builds the request for an issuer's detail and holds the result in a Subchain field. Input puts
 * the issuer id into the path and sends an empty JSON body with no map parameters.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

/**
 * desc: 发行商详情
 */

public class SubchainModel extends BaseModel {

    /**
     * Holds the issuer detail as a Subchain. Nothing in this class assigns it, so it stays null
     * until code outside fills it.
     */
    public Subchain data;
    /**
     * 需要传参的实体bean
     */
    public static class Input implements JsonRequestSpec {
        /**
         * 入参
         */
        public String id;
        /**
         * @param id 发行商id
         */
        public Input(String id) {
            // Public constructor, so callers can either create Input directly or use buildInput.
            this.id = id;
        }
        /**
         * 固定写法
         */
        public static Input buildInput(String id) {
            return new Input(id);
        }
        /**
         * 固定写法
         */
        @Override
        public JSONObject createJsonRequestParams() {
            // The body stays empty, because the id is in the path.
            return new JSONObject();
        }
        /**
         * 固定写法
         * 使用哪个路径，传哪个路径（除去{"baseUrl":"这一块"}，剩下的字符串"）
         */
        @Override
        public String getRequestUrl() {
             // Example: id "12" gives "api/subchain/detail/12". The id is appended as is, with no
             // encoding.
             return "api/subchain/detail/" + id;
        }
        /**
         * 固定写法
         */
        public Map getRequestParams() {
            // Returns null; there is no parameter map.
            return null;
        }
    }
}
