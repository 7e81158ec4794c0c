/*
 * Describes the classify list request. Input sends an empty JSON body and no map parameters, and
 * the response's data list of Classify entries feeds the paged category buttons.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.part.user.model.Classify;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取首页分类的model
 */

public class ClassifyModel extends BaseModel {
    public List<Classify> data;

    public static class Input implements JsonRequestSpec {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/classify/list";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        public Map getRequestParams() {
            // Map-based callers get null here rather than an empty map.
            return null;
        }
    }

}
