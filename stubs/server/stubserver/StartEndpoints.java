/*
 * Part of the backend stand-in (see StubServer): the endpoints of the start and of the home tab's
 * first load.
 */
package stubserver;

import org.json.JSONObject;

class StartEndpoints {
    static void register(final StubServer server) {
        server.on("gateway/auth/client/updateCheck.htm", request -> {
            if (!server.store.has("appVersion")) {
                return StubServer.reply(0, "暂无版本信息");
            }
            JSONObject version = new JSONObject(server.store.getJSONObject("appVersion").toString());
            version.put("downloadUrl", server.baseUrl() + version.getString("downloadUrl"));
            return StubServer.ok().put("data", version);
        });
        server.on("gateway/auth/api/ad/list", request ->
                StubServer.ok().put("list", server.store.getJSONArray("ads")));
        server.on("gateway/trade/api/artPlate/list", request ->
                StubServer.ok().put("data", server.store.getJSONArray("plates")));
        server.on("gateway/auth/api/notice/noticeList", request ->
                StubServer.page(StubServer.ok(), server.store.getJSONArray("notices"), request));
    }
}
