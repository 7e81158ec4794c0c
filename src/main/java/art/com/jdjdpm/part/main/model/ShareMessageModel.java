/*
 * Requests share content and maps the response's nested obj.data object onto DATA, which holds the
 * title, circle title, text, image address and link. Input takes a required type and an optional
 * id from a map, and always adds hmlapp 1.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分享信息
 */
public class ShareMessageModel extends BaseModel {

    public OBJ obj;

    public class OBJ {

        public DATA data;

        public class DATA {

            public String content;
            public String imageUrl;
            public String title;
            public String title_circle;
            public String url;
        }
    }

    public static class Input implements JsonRequestSpec {

        public int type = 1;
        public int hmlapp = 1;
        public String id;

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }

        public Input(Map<String, Object> params) {
            // params must hold "type" as an Integer. Otherwise unboxing null throws
            // NullPointerException.
            type = (Integer) params.get("type");
            if (params.containsKey("id")) {
                // An id that is not a String throws ClassCastException.
                id = (String) params.get("id");
            }
        }

        @Override
        public String getRequestUrl() {
            return "getSignInfo.htm";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("hmlapp", hmlapp);
                // The id key is left out entirely when no id was given, so {type: 2} sends
                // {"type":2,"hmlapp":1} and adding id "7" appends "id":"7".
                if (id != null)
                    jsonObject.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public Map getRequestParams() {
            // Map callers get an empty map rather than null, unlike the other models here.
            return new HashMap<>();
        }
    }
}
