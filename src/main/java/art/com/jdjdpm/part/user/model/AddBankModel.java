/*
 * Builds the request that adds a bank card: the given Bank is turned into JSON by Gson, parsed
 * into an org.json object and sent to the bank add path.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankModel extends BaseModel {
    public static class Input implements JsonRequestSpec {
        private Bank bank;

        public Input(Bank bank) {
            this.bank = bank;
        }

        public static Input buildInput(Bank bank) {
            return new Input(bank);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/bank/add";
        }

        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // Default Gson leaves out null fields, so only the Bank fields that were set appear in
            // the body.
            String json = new Gson().toJson(bank);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
