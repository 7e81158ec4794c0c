/*
 * Builds the request for fetching a certificate of a given type: Input carries only the
 * certificate type, which becomes the last segment of the URL, and it sends an empty JSON body and
 * no map parameters.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

/**
 * 刷新证书类型
 */

public class RefreshCertTypeModel extends BaseModel {
    /**
     * 需要传参的实体bean
     */
    public static class Input implements JsonRequestSpec {

        /**
         * 入参
         */
        public String certType;

        /**
         * @param certType 证书类型
         */
        public Input(String certType) {
            // The value is kept as given and only read when the URL is built; a null type is not
            // rejected here.
            this.certType = certType;
        }

        /**
         * 业务无关，固定写法
         */
        public static Input buildInput(String certType) {
            // Same as calling the constructor; it exists so every model's Input is created the
            // same way.
            return new Input(certType);
        }

        /**
         * 业务无关，固定写法
         */
        @Override
        public JSONObject createJsonRequestParams() {
            // A new, empty JSON object on each call, because the only input travels in the path.
            return new JSONObject();
        }

        /**
         * 业务无关，固定写法
         * 使用哪个路径，传哪个路径（除去{"baseUrl":"这一块"}，剩下的字符串"）
         */
        @Override
        public String getRequestUrl() {
            // String concatenation appends certType as the last segment, so "tra" gives
            // "gateway/auth/api/security/getTranCert/tra"; a null certType turns into the text
            // "null".
            return "gateway/auth/api/security/getTranCert/" + certType;
        }

        /**
         * 业务无关，固定写法
         */
        public Map getRequestParams() {
            // Returns null in place of a parameter map, since everything the request needs is in
            // the URL.
            return null;
        }
    }
}
