/*
 * Part of the backend stand-in (see StubServer): orders and money of the logged-in user. Pickup
 * orders (counts, list by deliver type, detail, sign-for, logistics), bought and sold orders with the
 * offline payment flow (pay details, paid / cancel / seller-confirmed / ship notices, resell), the
 * wallet, points holdings and coupons. Everything is read from and written to the store.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class OrdersEndpoints {
    private static final String TRADE = "gateway/trade/api/";
    private static final String AUTH = "gateway/auth/api/";

    static void register(final StubServer server) {
        // ---- pickup orders: deliverType 1 awaiting shipment, 2 awaiting receipt, 3 received
        server.on(TRADE + "pickUp/count", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            int[] counts = new int[4];
            for (JSONObject order : StubServer.where(server.store.getJSONArray("pickupOrders"), "mobile", mobile)) {
                counts[order.getInt("deliverType")]++;
            }
            return StubServer.ok().put("data", new JSONObject().put("pendingDelivery", counts[1])
                    .put("uncollectedGoods", counts[2]).put("alreadyReceived", counts[3]));
        });
        server.on(TRADE + "pickUp/list", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONObject query = request.params.optJSONObject("query");
            int orderType = query == null ? 0 : query.optInt("orderType", 0);
            JSONArray list = new JSONArray();
            List<JSONObject> mine = StubServer.where(server.store.getJSONArray("pickupOrders"), "mobile", mobile);
            // newest first, as the app asks ("createDate", "desc")
            mine.sort((a, b) -> b.optString("createDate").compareTo(a.optString("createDate")));
            for (JSONObject order : mine) {
                if (orderType == 0 || order.getInt("deliverType") == orderType) {
                    list.put(order);
                }
            }
            return StubServer.page(StubServer.ok(), list, request);
        });
        server.on(TRADE + "pickUp/detail/*", request -> {
            JSONObject order = pickupOrder(server, request);
            if (order == null) {
                return noOrder(server, request);
            }
            return StubServer.ok().put("data", new JSONObject().put("address", order.optString("address"))
                    .put("contacts", order.optString("contacts")).put("phone", order.optString("phone"))
                    .put("name", order.getString("name")).put("createDate", order.getString("createDate"))
                    .put("serialNum", order.optString("serialNum")).put("image", order.optString("image"))
                    .put("isDeliver", order.getInt("deliverType")));
        });
        server.on(TRADE + "pickUp/signFor/*", request -> {
            JSONObject order = pickupOrder(server, request);
            if (order == null) {
                return noOrder(server, request);
            }
            if (order.getInt("deliverType") != 2) {
                return StubServer.reply(0, "该订单不是待收货状态");
            }
            order.put("deliverType", 3).put("succTime", now());
            return StubServer.reply(1, "确认收货成功");
        });
        server.on(TRADE + "pickUp/queryExpress/*", request -> {
            JSONObject order = pickupOrder(server, request);
            if (order == null) {
                return noOrder(server, request);
            }
            JSONObject express = order.optJSONObject("express");
            if (express == null) {
                return StubServer.reply(0, "暂无物流信息");
            }
            return StubServer.ok().put("data", new JSONObject().put("id", order.getLong("id"))
                    .put("expressCompany", express.getString("expressCompany"))
                    .put("expressNumber", express.getString("expressNumber")).put("information", express));
        });

        // ---- bought (buyer is the user) and sold (seller is the user) orders.
        // status: 0 awaiting payment, 1 paid / awaiting the seller, 2 done, 3 cancelled, 4 listed
        server.on(TRADE + "order/pm/list", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONObject query = request.params.optJSONObject("query");
            int orderType = query == null ? 1 : query.optInt("orderType", 1);
            boolean filtered = query != null && query.has("status");
            String side = orderType == 1 ? "buyer" : "seller";
            List<JSONObject> mine = StubServer.where(server.store.getJSONArray("pmOrders"), side, mobile);
            String sidx = request.params.optString("sidx", "createDate");
            String key = "succTime".equals(sidx) ? "succTime" : "createOrderTime";
            boolean desc = "desc".equals(request.params.optString("order"));
            mine.sort((a, b) -> (desc ? -1 : 1) * a.optString(key).compareTo(b.optString(key)));
            JSONArray list = new JSONArray();
            for (JSONObject order : mine) {
                if (orderType == 1 && (order.optBoolean("resold") || order.optBoolean("pickedUp"))) {
                    continue;
                }
                if (!filtered || order.getInt("status") == query.getInt("status")) {
                    list.put(new JSONObject(order.toString()).put("createDate", order.getString("createOrderTime")));
                }
            }
            return StubServer.page(StubServer.ok(), list, request);
        });
        server.on(TRADE + "art/preApplyPop/*", request -> {
            JSONObject order = pmOrder(server, request, request.lastSegment(), "buyer");
            if (order == null) {
                return noOrder(server, request);
            }
            if (order.getInt("status") != 2 || order.optBoolean("resold") || order.optBoolean("pickedUp")) {
                return StubServer.reply(0, "该订单不能转拍");
            }
            JSONObject rules = server.store.getJSONObject("tradeRules");
            return StubServer.ok().put("data", new JSONObject()
                    .put("commissionTrans", rules.getInt("commissionTrans"))
                    .put("buyPrice", order.get("buyPrice")).put("sellPrice", resellPrice(server, order))
                    .put("handFee", handFee(server, order)).put("image", order.optString("imgUrl"))
                    .put("name", order.getString("name")).put("num", order.getInt("num"))
                    .put("serialNum", order.getString("serialNum")));
        });
        server.on("api/art/trustAuction/*", request -> {
            String mobile = server.user(request);
            JSONObject order = pmOrder(server, request, request.lastSegment(), "buyer");
            if (order == null) {
                return noOrder(server, request);
            }
            if (order.getInt("status") != 2 || order.optBoolean("resold") || order.optBoolean("pickedUp")) {
                return StubServer.reply(0, "该订单不能转拍");
            }
            JSONObject wallet = StubServer.first(server.store.getJSONArray("wallets"), "mobile", mobile);
            BigDecimal fee = handFee(server, order);
            BigDecimal balance = wallet == null ? BigDecimal.ZERO : new BigDecimal(wallet.getString("balance"));
            if (balance.compareTo(fee) < 0) {
                return StubServer.reply(0, "余额不足，请先充值");
            }
            wallet.put("balance", balance.subtract(fee).setScale(2, RoundingMode.HALF_UP).toPlainString());
            wallet.put("totalBalance", new BigDecimal(wallet.getString("totalBalance")).subtract(fee)
                    .setScale(2, RoundingMode.HALF_UP).toPlainString());
            server.store.getJSONArray("balanceRecords").put(new JSONObject().put("mobile", mobile).put("type", 3)
                    .put("remark", "转拍佣金").put("createDate", now()).put("status", 1).put("amount", fee.toPlainString()));
            order.put("resold", true);
            BigDecimal price = resellPrice(server, order);
            JSONObject listing = new JSONObject(order.toString());
            listing.remove("resold");
            server.store.getJSONArray("pmOrders").put(listing.put("serialNum", order.getString("serialNum") + "R")
                    .put("seller", mobile).put("buyer", "").put("sellPrice", price)
                    .put("totalAmount", price.multiply(new BigDecimal(order.getInt("num")))).put("status", 4)
                    .put("createOrderTime", now()).put("payTime", "").put("succTime", "").put("payType", 0));
            return StubServer.reply(1, "转拍成功");
        });
        server.on(TRADE + "art/waitPayDetail/*", request -> {
            JSONObject order = pmOrder(server, request, request.lastSegment(), "buyer");
            if (order == null) {
                return noOrder(server, request);
            }
            JSONObject seller = person(server, order.getString("seller"));
            return StubServer.ok().put("data", new JSONObject().put("serialNum", order.getString("serialNum"))
                    .put("seller", new JSONObject().put("userName", seller.optString("userName"))
                            .put("mobile", seller.optString("mobile")))
                    .put("realName", seller.optString("realName")).put("name", order.getString("name"))
                    .put("libraryNumber", order.getString("libraryNumber"))
                    .put("mustPay", plain(order.get("totalAmount"))).put("count", order.getInt("num"))
                    .put("price", plain(order.get("buyPrice"))).put("createOrderTime", order.getString("createOrderTime"))
                    .put("status", order.getInt("status")).put("countDownTime", order.getLong("countDownTime"))
                    .put("payTypeObject", seller.optJSONObject("payTypeObject") == null ? new JSONObject()
                            : seller.getJSONObject("payTypeObject")));
        });
        server.on(TRADE + "art/transfer/*", request -> {
            JSONObject order = pmOrder(server, request, request.lastSegment(), "buyer");
            if (order == null) {
                return noOrder(server, request);
            }
            if (order.getInt("status") != 0) {
                return StubServer.reply(0, "订单状态已变更");
            }
            order.put("status", 3).put("countDownTime", 0);
            return StubServer.reply(1, "取消订单成功");
        });
        server.on(TRADE + "art/notifyTransfer/", request -> {
            int type = request.params.optInt("notifyType");
            String serialNum = request.params.optString("serailNum");
            JSONObject order = pmOrder(server, request, serialNum, type == 2 ? "seller" : "buyer");
            if (order == null) {
                return noOrder(server, request);
            }
            int status = order.getInt("status");
            if (type == 1 && status == 0) {
                order.put("status", 1).put("payType", request.params.optInt("payType")).put("payTime", now())
                        .put("countDownTime", 0);
                return StubServer.reply(1, "已提醒卖家收款");
            } else if (type == 2 && status == 1) {
                order.put("status", 2).put("succTime", now());
                return StubServer.reply(1, "确认收款成功");
            } else if (type == 3 && status == 2 && !order.optBoolean("resold") && !order.optBoolean("pickedUp")) {
                // the saved addresses are the account part's "consignees" (owner, name, tel, region, addr)
                JSONObject address = null;
                if (server.store.has("consignees")) {
                    for (JSONObject a : StubServer.where(server.store.getJSONArray("consignees"), "owner", order.getString("buyer"))) {
                        if (String.valueOf(a.opt("id")).equals(request.params.optString("consigneeid"))) {
                            address = a;
                        }
                    }
                }
                if (address == null) {
                    return StubServer.reply(0, "请选择收货地址");
                }
                JSONArray pickups = server.store.getJSONArray("pickupOrders");
                long id = 2001;
                for (int i = 0; i < pickups.length(); i++) {
                    id = Math.max(id, pickups.getJSONObject(i).getLong("id") + 1);
                }
                order.put("pickedUp", true);
                pickups.put(new JSONObject().put("id", id).put("mobile", order.getString("buyer"))
                        .put("pickUpNum", "TH" + id).put("serialNum", serialNum).put("name", order.getString("name"))
                        .put("image", order.optString("imgUrl")).put("totalAmount", order.get("totalAmount"))
                        .put("deliverType", 1).put("createDate", now()).put("deliveredTime", "").put("succTime", "")
                        .put("contacts", address.optString("name")).put("phone", address.optString("tel"))
                        .put("address", address.optString("provinceName") + address.optString("cityName")
                                + address.optString("districtName") + address.optString("addr")));
                return StubServer.reply(1, "提货申请已提交");
            }
            return StubServer.reply(0, "订单状态已变更");
        });
        server.on(TRADE + "art/payedDetail/*", request -> {
            String serialNum = request.lastSegment();
            JSONObject order = pmOrder(server, request, serialNum, "buyer");
            if (order == null) {
                order = pmOrder(server, request, serialNum, "seller");
            }
            if (order == null) {
                return noOrder(server, request);
            }
            JSONObject buyer = person(server, order.getString("buyer"));
            JSONObject seller = person(server, order.getString("seller"));
            JSONObject payTypes = seller.optJSONObject("payTypeObject");
            String[] ways = {"", "weChatPay", "aliPay", "unionPay"};
            String[] names = {"", "微信", "支付宝", "银联"};
            int payType = order.optInt("payType");
            JSONObject way = payType > 0 && payType < 4 && payTypes != null ? payTypes.optJSONObject(ways[payType]) : null;
            return StubServer.ok().put("data", new JSONObject().put("serialNum", serialNum).put("topicType", 2)
                    .put("name", order.getString("name")).put("libraryNumber", order.getString("libraryNumber"))
                    .put("totalAmount", order.get("totalAmount")).put("price", order.get("buyPrice"))
                    .put("num", order.getInt("num")).put("status", order.getInt("status"))
                    .put("createOrderTime", order.getString("createOrderTime"))
                    .put("payTime", order.optString("payTime")).put("succTime", order.optString("succTime"))
                    .put("buyerNickName", buyer.optString("userName")).put("buyerRealName", buyer.optString("realName"))
                    .put("buyerMobile", buyer.optString("mobile"))
                    .put("sellerNickName", seller.optString("userName")).put("sellerRealName", seller.optString("realName"))
                    .put("sellerMobile", seller.optString("mobile"))
                    .put("receivePayAmount", order.get("totalAmount")).put("receivePayType", names[payType < 4 ? payType : 0])
                    .put("receivePayInfo", way == null ? new JSONObject() : new JSONObject().put("code", way.optString("code"))));
        });

        // ---- wallet
        server.on(AUTH + "myAU/balance", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONObject wallet = StubServer.first(server.store.getJSONArray("wallets"), "mobile", mobile);
            return StubServer.ok().put("data", wallet == null ? new JSONObject().put("balance", "0")
                    .put("totalBalance", "0").put("purchaseBalance", "0").put("lockBalance", "0") : wallet);
        });
        server.on(AUTH + "myAU/withdraw/last", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            List<JSONObject> mine = StubServer.where(server.store.getJSONArray("withdrawals"), "mobile", mobile);
            mine.sort((a, b) -> b.optString("createDate").compareTo(a.optString("createDate")));
            return mine.isEmpty() ? StubServer.ok() : StubServer.ok().put("data", mine.get(0));
        });
        server.on(AUTH + "myAU/record", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            return StubServer.page(StubServer.ok(), newestFirst(StubServer.where(server.store.getJSONArray("balanceRecords"),
                    "mobile", mobile)), request);
        });

        // ---- points holdings (the points part's "pointsAccounts" of each subchain) and their records
        server.on("api/integral/myIntegralList", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONArray holdings = new JSONArray();
            for (JSONObject account : StubServer.where(server.store.getJSONArray("pointsAccounts"), "mobile", mobile)) {
                int issuerId = account.getInt("issuerId");
                JSONObject subchain = StubServer.first(server.store.getJSONArray("subchains"), "id", String.valueOf(issuerId));
                double integral = account.getDouble("integral");
                double lock = account.getDouble("lockPosition");
                holdings.put(new JSONObject().put("id", String.valueOf(issuerId)).put("issuerId", issuerId)
                        .put("fullName", subchain.getString("name")).put("name", subchain.getString("code"))
                        .put("integral", integral).put("lockPosition", lock).put("convertableIntegral", integral)
                        .put("transferIntegral", subchain.optBoolean("isTransferHall") ? integral : 0)
                        .put("totalIntegral", integral + lock));
            }
            return StubServer.page(StubServer.ok(), holdings, request);
        });
        server.on("api/integral/record/*", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONArray records = new JSONArray();
            for (JSONObject record : newestFirstList(StubServer.where(server.store.getJSONArray("integralRecords"), "mobile", mobile))) {
                if (String.valueOf(record.get("issuerId")).equals(request.lastSegment())) {
                    records.put(record);
                }
            }
            return StubServer.page(StubServer.ok(), records, request);
        });

        // ---- coupons: status 0 unused, 1 used, 4 expired
        server.on(AUTH + "coupon/pageList", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONObject query = request.params.optJSONObject("query");
            JSONArray list = new JSONArray();
            for (JSONObject coupon : newestFirstList(StubServer.where(server.store.getJSONArray("coupons"), "mobile", mobile))) {
                if (query == null || !query.has("status") || coupon.getInt("status") == query.getInt("status")) {
                    list.put(coupon);
                }
            }
            return StubServer.page(StubServer.ok(), list, request);
        });
    }

    private static JSONObject noOrder(StubServer server, StubServer.Request request) throws JSONException {
        return server.user(request) == null ? StubServer.notLoggedIn(request) : StubServer.reply(0, "订单不存在");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<JSONObject> newestFirstList(List<JSONObject> list) {
        list.sort((a, b) -> b.optString("createDate").compareTo(a.optString("createDate")));
        return list;
    }

    private static JSONArray newestFirst(List<JSONObject> list) {
        return new JSONArray(newestFirstList(list));
    }

    /** The user's pickup order whose id ends the path, or null. */
    private static JSONObject pickupOrder(StubServer server, StubServer.Request request) throws JSONException {
        String mobile = server.user(request);
        for (JSONObject order : StubServer.where(server.store.getJSONArray("pickupOrders"), "mobile", mobile == null ? "" : mobile)) {
            if (String.valueOf(order.getLong("id")).equals(request.lastSegment())) {
                return order;
            }
        }
        return null;
    }

    /** The order with this serial number where the user is on the given side, or null. */
    private static JSONObject pmOrder(StubServer server, StubServer.Request request, String serialNum, String side)
            throws JSONException {
        String mobile = server.user(request);
        for (JSONObject order : StubServer.where(server.store.getJSONArray("pmOrders"), side, mobile == null ? "" : mobile)) {
            if (order.getString("serialNum").equals(serialNum)) {
                return order;
            }
        }
        return null;
    }

    /**
     * A trader of the seed data, or a user of the store with the payout accounts saved through the
     * account part ("receivables"), by phone.
     */
    private static JSONObject person(StubServer server, String mobile) throws JSONException {
        JSONObject user = server.findUser(mobile);
        if (user == null) {
            user = StubServer.first(server.store.getJSONArray("traders"), "mobile", mobile);
            return user == null ? new JSONObject().put("mobile", mobile) : user;
        }
        JSONObject saved = server.store.optJSONObject("receivables") == null ? null
                : server.store.getJSONObject("receivables").optJSONObject(mobile);
        JSONObject ways = new JSONObject();
        for (String way : new String[]{"weChatPay", "aliPay", "unionPay"}) {
            JSONObject account = saved == null ? null : saved.optJSONObject(way);
            if (account != null) {
                ways.put(way, new JSONObject().put("account", account.optString("accountName"))
                        .put("code", account.optString("accountCode")).put("bankName", account.optString("bankName"))
                        .put("subbranchAddress", account.optString("subbranchAddress")));
            }
        }
        return new JSONObject(user.toString()).put("payTypeObject", ways);
    }

    private static BigDecimal resellPrice(StubServer server, JSONObject order) throws JSONException {
        BigDecimal rise = new BigDecimal(server.store.getJSONObject("tradeRules").getInt("resellRise"));
        return new BigDecimal(plain(order.get("buyPrice"))).multiply(rise.add(new BigDecimal(100)))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal handFee(StubServer server, JSONObject order) throws JSONException {
        BigDecimal rate = new BigDecimal(server.store.getJSONObject("tradeRules").getInt("commissionTrans"));
        return new BigDecimal(plain(order.get("totalAmount"))).multiply(rate)
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    private static String plain(Object number) {
        return new BigDecimal(String.valueOf(number)).stripTrailingZeros().toPlainString();
    }
}
