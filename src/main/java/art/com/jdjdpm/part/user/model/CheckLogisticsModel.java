/*
 * Looks up the express tracking of a pickup record whose id is placed in the path; the body is
 * empty and the reply is read into OrderExpressRes data.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class CheckLogisticsModel extends BaseModel {
    public static class Input implements JsonRequestSpec {
        public Long id;//自提id
        public Input(Long id)
        {
            this.id = id;
        }

        public static Input buildInput(Long id)
        {
            return new Input(id);
        }

        @Override
        public String getRequestUrl()
        {
            // String concatenation turns a null id into the text "null" in the path.
            return "gateway/trade/api/pickUp/queryExpress/" + id;
        }

        public Map getRequestParams()
        {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams()
        {
            JSONObject jsonObject = new JSONObject();
            return jsonObject;
        }
    }

    public OrderExpressRes data;
}
