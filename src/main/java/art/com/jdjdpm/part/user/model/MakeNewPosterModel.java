/*
 * Response model for the new-poster request, with data holding the returned string; Input builds
 * that request as an empty JSON body sent to a relative path.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class MakeNewPosterModel extends BaseModel {
    public String data;

    public static class Input implements JsonRequestSpec {
        public static Input buildInput() {
            return new Input();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        @Override
        public String getRequestUrl() {
            return "api/poster/madeNewPoster";
        }

        public Map getRequestParams() {
            // Supplies no map parameters; the JSON body is the only input.
            return null;
        }
    }
}
