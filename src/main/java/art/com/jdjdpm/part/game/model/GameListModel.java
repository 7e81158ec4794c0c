/*
 * Holds the game list response and describes its request. Input sends an empty JSON object to
 * api/mine/robotList and returns null for extra request params. The list is exposed both as a
 * public field and through getData/setData, which read and write that same field.
 */
package art.com.jdjdpm.part.game.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameListModel extends BaseModel {

    public List<GameModel> list;

    public List<GameModel> getData() {
        return list;
    }

    public void setData(List<GameModel> list) {
        this.list = list;
    }

    public static class Input implements JsonRequestSpec {

        /**
         * Private, so instances come only from buildInput.
         */
        private Input() {
        }

        public static Input buildInput() {
            return new Input();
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
            return "api/mine/robotList";
        }
    }
}
