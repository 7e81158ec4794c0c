/*
 * Requests a rule or agreement page by type and code. The response wraps the page in data, whose
 * content field holds the encoded HTML.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议规则
 */
public class RuleModel extends BaseModel {

    public HtmlContent data;

    /**
     * content is the rule page's HTML, Base64 encoded.
     */
    public static class HtmlContent {
        public String content;
    }

    public static class Input implements JsonRequestSpec {

        /**
         * Both values are fixed at construction; there are no setters.
         */
        private int type;
        private int code;

        public static Input buildInput(int type, int code) {
            return new Input(type, code);
        }

        public Input(int type, int code) {
            this.type = type;
            this.code = code;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/getContentApp.htm";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                // code is sent as a string while type stays numeric, so buildInput(1, 5) produces
                // {"type":1,"code":"5"}.
                jsonObject.put("code", code + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public Map getRequestParams() {
            // Only JSON callers get parameters; the map form is null.
            return null;
        }
    }
}
