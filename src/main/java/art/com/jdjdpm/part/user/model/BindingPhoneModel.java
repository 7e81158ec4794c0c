/*
 * Binds a mobile number to an account identified by unionId, sending the id, the code and the
 * number as JSON; the reply's payload is read into a LoginUserModel in data.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneModel extends BaseModel{
    public static class Input implements JsonRequestSpec {
        public String unionId;
        public String code;
        public String mobile;

        public Input(String unionId, String code, String mobile) {
            this.unionId = unionId;
            this.code = code;
            this.mobile = mobile;
        }

        public static Input buildInput(String unionId, String code, String mobile) {
            return new Input(unionId, code, mobile);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/binding.htm";
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // org.json's put drops a key whose value is null, so a null unionId, mobile or code is
            // left out of the body rather than sent as null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("unionId", unionId);
                jsonObject.put("mobile", mobile);
                jsonObject.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }
    }

    /**
     * Declared after Input but is a field of the outer model, not of the request.
     */
    public LoginUserModel data;
}
