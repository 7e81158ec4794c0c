/*
 * Fetches one page of ledger records for the id placed in the path and holds the returned
 * IntegralDetail list with its paging counts. Input reads page and id from a map. It then sends
 * page, a fixed size of 30, order and sidx in the JSON body.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailListModel extends BaseModel {
	public List<IntegralDetail> list;
	public int  totalCount;
	public int pageSize;
	public int totalPage;
	public int currPage;

	public static class Input implements JsonRequestSpec {
		private int size = 30;
		public String order = "desc";
		public String sidx = "id";
		private int page;
		private String id;

		private Input(Map<String, Object> map) {
			// The map must hold an Integer under page. A missing key fails unboxing with a
			// NullPointerException, and a value of another type fails the cast.
			page = (Integer) map.get("page");
			// A missing id leaves null here, which ends up as the text "null" in the path.
			id = (String) map.get("id");
		}

		public static IntegralDetailListModel.Input buildInput(Map<String, Object> map) {
			return new IntegralDetailListModel.Input(map);
		}

		@Override
		public JSONObject createJsonRequestParams() {
			JSONObject param = new JSONObject();
			try {
				param.put("page", page);
				param.put("size", size);
				param.put("order", order);
				param.put("sidx", sidx);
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
			return "api/integral/record/" + id;
		}
	}
}
