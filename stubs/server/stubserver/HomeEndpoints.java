/*
 * Part of the backend stand-in (see StubServer): the endpoints of the home tab's share button, the
 * personal centre (user, new-user flag, integral shop login), the poster and rebate calls of the
 * second API and the art list.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

class HomeEndpoints {
    static void register(final StubServer server) {
        server.on("getSignInfo.htm", request -> {
            JSONArray infos = server.store.getJSONArray("shareInfo");
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.getJSONObject(i);
                if (info.getInt("type") == request.params.optInt("type")) {
                    JSONObject data = new JSONObject(info.toString());
                    if (request.params.has("id")) {
                        data.put("url", data.getString("url") + "?id=" + request.params.getString("id"));
                    }
                    return StubServer.ok().put("obj", new JSONObject().put("data", data));
                }
            }
            return StubServer.reply(0, "无分享信息");
        });
        server.on("gateway/trade/api/art/list", request -> {
            JSONObject query = request.params.optJSONObject("query");
            if (query == null) {
                query = new JSONObject();
            }
            String keyword = query.optString("keyword", "");
            JSONArray all = server.store.getJSONArray("arts");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject art = all.getJSONObject(i);
                if ((!query.has("topicId") || art.getLong("topicId") == query.getLong("topicId"))
                        && (!query.has("type") || art.getInt("type") == query.getInt("type"))
                        && art.getString("name").contains(keyword)) {
                    found.put(art);
                }
            }
            return StubServer.page(StubServer.ok(), found, request);
        });
        server.on("gateway/auth/api/getLoginUser", request -> {
            JSONObject user = loggedIn(server, request);
            if (user == null) {
                return StubServer.notLoggedIn(request);
            }
            String code = user.getString("invitationCode");
            return StubServer.ok().put("data", new JSONObject()
                    .put("userId", user.getLong("id"))
                    .put("mobile", user.getString("mobile"))
                    .put("realName", user.optString("realName"))
                    .put("invitationCode", code)
                    .put("superiorInvitationCode", user.optString("superiorInvitationCode"))
                    .put("nameWechat", user.optString("nameWechat"))
                    .put("photoWechat", user.optString("photoWechat"))
                    .put("couponCount", mine(server, "coupons", user).length()));
        });
        server.on("gateway/trade/api/task/user/isNewUser", request -> {
            JSONObject user = loggedIn(server, request);
            if (user == null) {
                return StubServer.notLoggedIn(request);
            }
            boolean bought = !StubServer.where(server.store.getJSONArray("pmOrders"), "buyer", user.getString("mobile")).isEmpty();
            return StubServer.ok().put("data", !bought && mine(server, "pickupOrders", user).length() == 0);
        });
        server.on("gateway/auth/api/shopLogin/app", request -> {
            String phone = server.tokens.get(request.params.optString("token"));
            if (phone == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONObject shop = server.store.getJSONObject("integralShop");
            JSONObject json = new JSONObject().put("mobile", phone).put("token", request.params.getString("token"));
            return StubServer.ok().put("data",
                    new JSONObject().put("appId", shop.getString("appId")).put("json", json.toString()));
        });
        server.on("api/updateUserWeChat", request -> {
            JSONObject user = loggedIn(server, request);
            if (user == null) {
                return StubServer.notLoggedIn(request);
            }
            user.put("nameWechat", request.params.optString("nickname"))
                    .put("photoWechat", request.params.optString("headimgurl"));
            return StubServer.ok();
        });
        server.on("api/poster/isPoster", request -> {
            JSONObject user = loggedIn(server, request);
            if (user == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONArray posters = mine(server, "posters", user);
            return StubServer.ok().put("data", posters.length() > 0 ? posters.getJSONObject(0)
                    : new JSONObject().put("status", 0).put("poster_link", ""));
        });
        server.on("api/poster/madeNewPoster", request -> {
            JSONObject user = loggedIn(server, request);
            if (user == null) {
                return StubServer.notLoggedIn(request);
            }
            if (user.optString("nameWechat").isEmpty()) {
                return StubServer.reply(10002, "请先授权微信");
            }
            JSONArray posters = mine(server, "posters", user);
            JSONObject poster = posters.length() > 0 ? posters.getJSONObject(0)
                    : new JSONObject().put("mobile", user.getString("mobile"));
            if (posters.length() == 0) {
                server.store.getJSONArray("posters").put(poster);
            }
            poster.put("status", 2).put("poster_link", "/files/poster.png");
            return StubServer.ok().put("data", poster.getString("poster_link"));
        });
        server.on("api/user/rebate", request -> {
            JSONObject user = loggedIn(server, request);
            if (user == null) {
                return StubServer.notLoggedIn(request);
            }
            String code = user.getString("invitationCode");
            int friends = 0;
            JSONArray users = server.store.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                if (code.equals(users.getJSONObject(i).optString("superiorInvitationCode"))) {
                    friends++;
                }
            }
            BigDecimal total = BigDecimal.ZERO;
            JSONArray rebates = mine(server, "rebates", user);
            for (int i = 0; i < rebates.length(); i++) {
                total = total.add(new BigDecimal(rebates.getJSONObject(i).getString("amount")));
            }
            JSONObject rule = server.store.getJSONObject("rebateRule");
            return StubServer.ok().put("data", new JSONObject()
                    .put("friendsCount", friends)
                    .put("totalGetAmount", total)
                    .put("rule", rule.getString("rule"))
                    .put("url", rule.getString("url") + code));
        });
    }

    private static JSONObject loggedIn(StubServer server, StubServer.Request request) throws JSONException {
        String phone = server.user(request);
        return phone == null ? null : server.findUser(phone);
    }

    /** The entries of a store list that belong to the user (by "mobile"); none when the list is absent. */
    private static JSONArray mine(StubServer server, String key, JSONObject user) throws JSONException {
        JSONArray all = server.store.optJSONArray(key);
        return all == null ? new JSONArray() : new JSONArray(StubServer.where(all, "mobile", user.getString("mobile")));
    }
}
