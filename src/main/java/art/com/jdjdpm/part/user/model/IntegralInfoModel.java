/*
 * Fetches the points summary for one service provider and holds it in data as an IntegralInfo.
 * Input places issuerId in the request path, so the JSON body is empty and no map parameters are
 * supplied.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.Map;

import org.json.JSONObject;

public class IntegralInfoModel extends BaseModel {
	public IntegralInfo data;

	public static class Input implements JsonRequestSpec {
		public Integer  issuerId;

		public Input(Integer issuerId) {
			this.issuerId = issuerId;
		}

		public static IntegralInfoModel.Input buildInput(Integer id) {
			return new IntegralInfoModel.Input(id);
		}

		@Override
		public JSONObject createJsonRequestParams() {
			return new JSONObject();
		}

		public Map getRequestParams() {
			return null;
		}

		@Override
		public String getRequestUrl() {
			return "api/integral/info/" + issuerId;
		}
	}
}
