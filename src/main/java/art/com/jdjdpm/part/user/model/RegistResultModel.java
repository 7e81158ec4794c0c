/*
 * Builds the registration request. Input collects credentials, a verification code, an invitation
 * code, identity details and two ID-card image values, then turns them into a JSON body and names
 * the endpoint. The response's data field holds a LoginUserModel. Callers go through buildInput,
 * which only forwards to the constructor.
 */
package art.com.jdjdpm.part.user.model;

import android.text.TextUtils;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistResultModel extends BaseModel{
    public LoginUserModel data;


    public static class Input implements JsonRequestSpec {
        private String username;
        private String password;
        private String confirmPassword;
        private String code;
        private String unionId;
        private String invitationCode;
        private String realName;
        private String idCard;
        // 身份证正面照片
        private String idcardImgFront;
        // 身份证反面照片
        private String idcardImgBack;

        /**
         * Stores each argument as given, with no checks. confirmPassword is kept apart from
         * password, so both values go out exactly as entered.
         */
        public Input(String username, String password, String confirmPassword, String code,
                     String unionId, String invitationCode, String realName, String idCard,
                     String idcardImgFront, String idcardImgBack) {
            this.username = username;
            this.password = password;
            this.confirmPassword = confirmPassword;
            this.code = code;
            this.unionId = unionId;
            this.invitationCode = invitationCode;
            this.realName = realName;
            this.idCard = idCard;
            this.idcardImgFront = idcardImgFront;
            this.idcardImgBack = idcardImgBack;
        }

        public static Input buildInput(String username, String password, String confirmPassword, String code,
                                       String unionId, String invitationCode, String realName, String idCard,
                                       String idcardImgFront, String idcardImgBack) {
            return new Input(username, password, confirmPassword, code, unionId, invitationCode, realName,
                    idCard, idcardImgFront, idcardImgBack);
        }

        @Override
        public JSONObject createJsonRequestParams() {

            // Keys are written in this order. With org.json's put, a null field leaves its key out
            // rather than writing a JSON null.
            JSONObject params = new JSONObject();
            try {
                params.put("username", username);
                params.put("password", password);
                params.put("confirmPassword", confirmPassword);
                params.put("code", code);
                params.put("invitationCode", invitationCode);
                params.put("realName", realName);
                params.put("idCard", idCard);
                // unionId is the only conditional key. TextUtils.isEmpty is true for null and for
                // empty text, so an empty unionId is dropped, while other empty fields are still
                // sent as empty strings.
                if (!TextUtils.isEmpty(unionId)){
                    params.put("unionId", unionId);
                }
                params.put("idcardImgFront", idcardImgFront);
                params.put("idcardImgBack", idcardImgBack);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return params;
        }

        /**
         * Returns null, so no map form of these parameters exists; the fields appear only in
         * createJsonRequestParams.
         */
        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/app/appRegister";
        }
    }
}
