/*
 * Asks for the newest app version at the path in ApiPath.updateCheckPath, sending empty params,
 * and holds the reply in a Result with text, download link and version.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckAppVersionModel extends BaseModel{

    public Result data;

    /**
     * Non-static, so a Result instance is tied to an enclosing CheckAppVersionModel.
     */
    public class Result {
        public String content;
        public String downloadUrl;
        public String version;
        /**
         * Primitive, so it reads 0 when not filled.
         */
        public int versionCode;
    }

    public static class Input implements JsonRequestSpec
    {
        public Input(){}

        public static Input buildInput()
        {
            return new Input();
        }

        @Override
        public String getRequestUrl()
        {
            return ApiPath.updateCheckPath;
        }

        public Map getRequestParams()
        {
            return new HashMap();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
