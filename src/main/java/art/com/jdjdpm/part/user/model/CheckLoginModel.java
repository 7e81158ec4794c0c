/*
 * Calls the login check path with an empty JSON body and no form map; jumpUrl holds the URL string
 * from the reply.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class CheckLoginModel extends BaseModel{
    /**
     * Plain String; nothing here checks that it is a valid URL.
     */
    public String jumpUrl;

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
            return "gateway/auth/api/checkLogin";
        }

        public Map getRequestParams()
        {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
