/*
 * Fetches one page of the user's points accounts and holds the IntegralModel list with its paging
 * counts. Input takes only the page number from a map. It sends that page with a fixed size of 30
 * and order desc in the JSON body to a fixed path.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralListModel extends BaseModel {


	public List<IntegralModel> list;
	public int  totalCount;
	public int pageSize;
	public int totalPage;
	public int currPage;

	public static class Input implements JsonRequestSpec {
		private int size = 30;
		private String order = "desc";
		private int page;

		private Input(Map<String, Object> map) {
			// A missing page entry throws a NullPointerException on unboxing, and a value that is
			// not an Integer fails the cast.
			page = (Integer) map.get("page");
		}

		public static IntegralListModel.Input buildInput(Map<String, Object> map) {
			return new IntegralListModel.Input(map);
		}

		@Override
		public JSONObject createJsonRequestParams() {
			JSONObject param = new JSONObject();
			try {
				param.put("size", size);
				param.put("order", order);
				param.put("page", page);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return param;
		}

		public Map getRequestParams() {
			return null;
		}

		@Override
		public String getRequestUrl() {
			return "api/integral/myIntegralList";
		}
	}
}
