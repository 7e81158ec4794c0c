/*
 * Holds the topic beans returned for a topic list request, along with the Input spec that builds
 * that request. The topic type is carried only in the URL path, and the JSON body is always empty.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopicListModel extends BaseModel {
    public List<TopicBean> data;

    public static class Input implements JsonRequestSpec {

        private Integer type;

        private Input(Integer type) {
            this.type = type;
        }

        public static Input buildInput(Integer type) {
            return new Input(type);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // Always empty, because the type travels in the path and not in the body.
            return new JSONObject();
        }

        @Override
        public String getRequestUrl() {
            // Type 3 gives "gateway/trade/api/artTopic/list/3"; a null type is appended as the
            // text "null".
            return "gateway/trade/api/artTopic/list/" + type;
        }

        public Map getRequestParams() {
            return null;
        }
    }
}
