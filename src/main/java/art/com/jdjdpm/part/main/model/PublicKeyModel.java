/*
 * Fetches the server's public key. The private constructor makes buildInput the only way to create
 * the request, which sends an empty body.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class PublicKeyModel extends BaseModel {
    public String data;
    public String time;
    public String key;


    public String getPublicKey() {
        // Strips the PEM header and footer markers but keeps any line breaks; a null data throws
        // NullPointerException.
        return data.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "");
    }

    public static class Input implements JsonRequestSpec {
        private Input() {
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/security/getPublicKey";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
