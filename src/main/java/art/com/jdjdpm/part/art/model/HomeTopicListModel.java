/*
 * Requests the topic plate list with an empty JSON body and holds the result as a list of
 * TopicClassify in data.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeTopicListModel extends BaseModel {

    public List<TopicClassify> data;


    public static class Input implements JsonRequestSpec {


        public static Input buildInput() {
            return new Input();
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // The request takes no parameters, so a fresh empty object is returned.
            return new JSONObject();
        }


        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/artPlate/list";
        }
    }
}
