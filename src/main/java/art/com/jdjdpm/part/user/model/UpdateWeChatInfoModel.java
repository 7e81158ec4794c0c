/*
 * Sends a nickname and a head image URL to api/updateUserWeChat. Input keeps both as public
 * fields, writes them into a two-key JSON body and offers no map form. The response adds nothing
 * to BaseModel.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWeChatInfoModel extends BaseModel {

    public static class Input implements JsonRequestSpec {
        /**
         * Public and mutable. createJsonRequestParams reads them when it is called, so edits made
         * after buildInput still reach the body.
         */
        public String nickname;
        public String headimgurl;


        public Input(String nickname, String headimgurl) {
            this.nickname = nickname;
            this.headimgurl = headimgurl;
        }

        public static Input buildInput(String nickname, String headimgurl) {
            return new Input(nickname, headimgurl);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // headimgurl is written first, then nickname. A null value leaves its key out, so a
            // caller holding only one value sends a one-key body.
            JSONObject params = new JSONObject();
            try {
                params.put("headimgurl", headimgurl);
                params.put("nickname", nickname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return params;
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            return "api/updateUserWeChat";
        }
    }


}
