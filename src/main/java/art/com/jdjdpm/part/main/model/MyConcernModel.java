/*
 * Requests the topics the user follows. Input sends an empty JSON body and no map parameters, and
 * the response fills data with TopicBean entries.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.part.art.model.TopicBean;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyConcernModel extends BaseModel {
    public List<TopicBean> data;

    public static class Input implements JsonRequestSpec {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/userConcern/getTopics";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        public Map getRequestParams() {
            // Only the JSON body form carries parameters; the map form returns null.
            return null;
        }
    }
}
