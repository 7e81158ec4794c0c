/*
 * Builds the request body for the buy call. Input reads id, num and couponId out of a loosely
 * typed map, and createJsonRequestParams writes them into a JSONObject for the relative path that
 * getRequestUrl returns. The outer class carries its payload as a raw, untyped Map named data.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtBuyModel extends BaseModel {

    public Map data;

    public static class Input implements JsonRequestSpec {

        public Long id;
        public int num;
        public Long couponId;

        /**
         * Each key is optional, but a value that is present must already be boxed as the cast
         * expects: Long for id and couponId, Integer for num. Otherwise a ClassCastException is
         * thrown; for example, an id put in as the literal 5 is an Integer and fails. A missing
         * num leaves the primitive at 0.
         */
        public Input(Map params) {

            Object id = params.get("id");
            if (id != null) {
                this.id = (Long) id;
            }
            Object num = params.get("num");
            if (num != null) {
                this.num = (int) num;
            }
            Object couponId = params.get("couponId");
            if (couponId != null) {
                this.couponId = (Long) couponId;
            }

        }

        public static Input buildInput(Map params) {
            return new Input(params);
        }

        /**
         * Returns null; this request carries its parameters only in the JSONObject built below.
         */
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                // A null id drops the key, since put with a null value removes the mapping, while
                // num is always written, so a missing num is sent as 0.
                jsonObject.put("id", id);
                jsonObject.put("num", num);
                // couponId is added only when one was given.
                if (couponId != null) {
                    jsonObject.put("couponId", couponId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }


        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/art/buy";
        }
    }
}
