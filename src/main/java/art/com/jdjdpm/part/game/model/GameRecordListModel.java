/*
 * Holds one page of game records plus paging counters, and describes the request for that page.
 * Input takes the id and the page number from a map, puts the id into the URL path, and sends page
 * and size in a JSON body. size is fixed at 30.
 */
package art.com.jdjdpm.part.game.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRecordListModel extends BaseModel {

    public int totalPage;
    public int currPage;
    public int totalCount;
    public int pageSize;

    public List<GameRecordModel> list;


    public List<GameRecordModel> getList() {
        return list;
    }

    public void setList(List<GameRecordModel> list) {
        this.list = list;
    }

    public static class Input implements JsonRequestSpec {

        private int page;
        private int size = 30;
        private int id;

        private Input(Map<String, Object> params) {
            // Both keys must map to Integer values: a missing key unboxes null and throws
            // NullPointerException, and a Long value throws ClassCastException.
            this.id = (int) params.get("id");
            this.page = (int) params.get("page");

        }

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                jsonObject.put("size", size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public Map getRequestParams() {
            return null;
        }


        @Override
        public String getRequestUrl() {
            // Example: id 7 gives api/mine/chest/7.
            return "api/mine/chest/" + id;
        }
    }
}
