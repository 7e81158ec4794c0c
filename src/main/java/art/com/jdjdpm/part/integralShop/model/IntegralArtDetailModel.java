/*
 * Loads the detail of one exchangeable item. Input puts the item id in the URL path and sends an
 * empty JSON body, and data holds the IntegralArtDetail returned.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换商品信息 */
public class IntegralArtDetailModel extends BaseModel {

    public IntegralArtDetail data;

    public static class Input implements JsonRequestSpec {

        public Long id;

        public Input(Long id) {
            this.id = id;
        }

        public static Input buildInput(Long id){
            return new Input(id);
        }

        @Override public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        /**
         * For id 12 the path is "api/ic/detail/12"; a null id yields "api/ic/detail/null".
         */
        @Override public String getRequestUrl() {
            return "api/ic/detail/" + id;
        }

        public Map getRequestParams() {
            return null;
        }
    }

}
