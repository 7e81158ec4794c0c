/*
 * Part of the backend stand-in (see StubServer): the points shop (subchains, points items, the
 * user's points and balance per issuer, demands, trade records) and the game (robots, chests).
 * Paths that end in an id are registered once per seeded subchain or item. The trading-hall lists,
 * trades, demand release/revoke and exchange go through the app's encrypted call and are not
 * answered here.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PointsEndpoints {
    static void register(final StubServer server) throws JSONException {
        final JSONObject store = server.store;
        server.on("api/subchain/list", request ->
                StubServer.page(StubServer.ok(), store.getJSONArray("subchains"), request));
        JSONArray subchains = store.getJSONArray("subchains");
        for (int i = 0; i < subchains.length(); i++) {
            final JSONObject subchain = subchains.getJSONObject(i);
            final int issuerId = subchain.getInt("id");
            server.on("api/subchain/detail/" + issuerId, request -> StubServer.ok().put("data", subchain));
            server.on("api/ic/list/" + issuerId, request ->
                    StubServer.page(StubServer.ok(), select(store.getJSONArray("pointsItems"), "issuer_id", issuerId, null), request));
            server.on("gateway/auth/api/myAU/integralBalance/" + issuerId, request -> {
                JSONObject account = account(server, request, issuerId);
                return account == null ? StubServer.notLoggedIn(request) : StubServer.ok().put("data", account);
            });
            server.on("api/integral/info/" + issuerId, request -> {
                JSONObject account = account(server, request, issuerId);
                return account == null ? StubServer.notLoggedIn(request) : StubServer.ok().put("data", account);
            });
            server.on("api/itRecord/tradeVolume/" + issuerId, request -> {
                JSONArray records = select(store.getJSONArray("tradeRecords"), "issuerId", issuerId, null);
                int tradeNum = 0;
                double tradeVolume = 0;
                for (int j = 0; j < records.length(); j++) {
                    tradeNum += records.getJSONObject(j).getInt("integral");
                    tradeVolume += records.getJSONObject(j).getDouble("totalPrice");
                }
                return StubServer.ok().put("data", new JSONObject().put("issuer_id", issuerId)
                        .put("integral", subchain.getString("totalIntegral")).put("tradeNum", tradeNum + "")
                        .put("tradeVolume", String.format("%.2f", tradeVolume)));
            });
            server.on("api/itRecord/personalRecord/" + issuerId, request -> {
                String mobile = server.user(request);
                return mobile == null ? StubServer.notLoggedIn(request) : StubServer.page(StubServer.ok(),
                        select(store.getJSONArray("tradeRecords"), "issuerId", issuerId, mobile), request);
            });
            server.on("api/isDetail/list/" + issuerId, request -> {
                String mobile = server.user(request);
                if (mobile == null) {
                    return StubServer.notLoggedIn(request);
                }
                JSONObject query = request.params.optJSONObject("query");
                JSONArray mine = select(store.getJSONArray("demands"), "issuerId", issuerId, mobile);
                JSONArray list = new JSONArray();
                for (int j = 0; j < mine.length(); j++) {
                    JSONObject demand = mine.getJSONObject(j);
                    if (query != null && ((query.has("status") && query.getInt("status") != demand.getInt("status"))
                            || (query.has("demandType") && query.getInt("demandType") != demand.getInt("demandType")))) {
                        continue;
                    }
                    list.put(demand);
                }
                return StubServer.page(StubServer.ok(), list, request);
            });
            server.on("api/mine/chest/" + issuerId, request -> {
                String mobile = server.user(request);
                return mobile == null ? StubServer.notLoggedIn(request) : StubServer.page(StubServer.ok(),
                        select(store.getJSONArray("chests"), "issuerId", issuerId, mobile), request);
            });
        }
        JSONArray items = store.getJSONArray("pointsItems");
        for (int i = 0; i < items.length(); i++) {
            final JSONObject item = items.getJSONObject(i);
            server.on("api/ic/detail/" + item.getLong("id"), request -> StubServer.ok().put("data", item));
        }
        server.on("api/ie/exchangeConfirm", request -> {
            JSONObject account = account(server, request, request.params.optInt("issuer_id"));
            if (account == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONObject item = find(store.getJSONArray("pointsItems"), request.params.optLong("id"));
            if (item == null) {
                return StubServer.reply(0, "商品不存在");
            }
            int num = request.params.optInt("num");
            return StubServer.ok().put("data", new JSONObject().put("id", item.getLong("id"))
                    .put("image", item.getString("image")).put("name", item.getString("name"))
                    .put("author", item.getString("author")).put("size", item.getString("size"))
                    .put("integral", item.getDouble("integral")).put("count", num)
                    .put("totalIntegral", item.getDouble("integral") * num)
                    .put("userIntegral", account.getDouble("integral"))
                    .put("lockPosition", account.getDouble("lockPosition")));
        });
        server.on("api/mine/robotList", request -> {
            String mobile = server.user(request);
            return mobile == null ? StubServer.notLoggedIn(request)
                    : StubServer.ok().put("list", select(store.getJSONArray("robots"), null, 0, mobile));
        });
        server.on("api/mine/chest/receive", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONObject chest = find(store.getJSONArray("chests"), request.params.optLong("id"));
            if (chest == null || !mobile.equals(chest.getString("mobile"))) {
                return StubServer.reply(0, "宝箱不存在");
            }
            if (chest.getInt("status") != 1) {
                return StubServer.reply(0, "宝箱已领取");
            }
            chest.put("status", 2);
            return StubServer.ok();
        });
    }

    /** Entries whose key equals value (all when key is null) and, when mobile is given, belong to it. */
    private static JSONArray select(JSONArray all, String key, int value, String mobile) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if ((key == null || entry.getInt(key) == value)
                    && (mobile == null || mobile.equals(entry.optString("mobile")))) {
                list.put(entry);
            }
        }
        return list;
    }

    private static JSONObject find(JSONArray all, long id) throws JSONException {
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The logged-in user's points account with this issuer (created empty on first use), or null. */
    private static JSONObject account(StubServer server, StubServer.Request request, int issuerId)
            throws JSONException {
        String mobile = server.user(request);
        if (mobile == null) {
            return null;
        }
        JSONArray accounts = server.store.getJSONArray("pointsAccounts");
        JSONArray mine = select(accounts, "issuerId", issuerId, mobile);
        if (mine.length() > 0) {
            return mine.getJSONObject(0);
        }
        JSONObject account = new JSONObject().put("mobile", mobile).put("issuerId", issuerId)
                .put("integral", 0).put("lockPosition", 0).put("price", "0.00").put("proportion", 0.01);
        accounts.put(account);
        return account;
    }
}
