/*
 * Part of the backend stand-in (see StubServer): the account endpoints. SMS codes (printed, one use
 * each), registration, login by password, code or WeChat unionId, password reset, phone binding,
 * image upload, payout accounts, consignee addresses and bank cards of the logged-in user, and the
 * rules text.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;

class AccountEndpoints {
    private static final String API = "gateway/auth/api/";
    private static final Random RANDOM = new Random();

    static void register(final StubServer server) {
        server.on(API + "sms/code", request -> {
            String mobile = request.params.optString("mobile");
            int type = request.params.optInt("type");
            if (!mobile.matches("1[3-9]\\d{9}")) {
                return StubServer.reply(0, "手机号格式不正确");
            }
            if (type == 1 && server.findUser(mobile) != null) {
                return StubServer.reply(0, "该手机号已注册");
            }
            if (type == 2 && server.findUser(mobile) == null) {
                return StubServer.reply(0, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            server.smsCodes.put(mobile + ":" + type, code);
            System.out.println("[stub server] SMS code for " + mobile + " (type " + type + "): " + code);
            return StubServer.reply(1, "发送成功");
        });

        server.on(API + "app/login", request -> {
            JSONObject user = server.findUser(request.params.optString("username"));
            if (user == null || user.optString("password").isEmpty()
                    || !user.optString("password").equals(request.params.optString("password"))) {
                return StubServer.reply(0, "用户名或密码错误");
            }
            return loginReply(server, user, "登录成功");
        });
        server.on(API + "app/quickLogin", request -> {
            String mobile = request.params.optString("username");
            if (!takeCode(server, mobile, 3, request.params.optString("code"))) {
                return StubServer.reply(0, "验证码错误或已失效");
            }
            JSONObject user = server.findUser(mobile);
            if (user == null) {
                return StubServer.reply(0, "该手机号未注册");
            }
            return loginReply(server, user, "登录成功");
        });
        server.on(API + "app/thirdP/login", request -> {
            String unionId = request.params.optString("unionId");
            JSONArray users = server.store.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                if (!unionId.isEmpty() && unionId.equals(users.getJSONObject(i).optString("unionId"))) {
                    return loginReply(server, users.getJSONObject(i), "登录成功");
                }
            }
            return StubServer.reply(1014, "该微信尚未绑定手机号，请先绑定");
        });

        server.on(API + "app/appRegister", request -> {
            JSONObject p = request.params;
            String mobile = p.optString("username");
            if (server.findUser(mobile) != null) {
                return StubServer.reply(0, "该手机号已注册");
            }
            if (!p.optString("password").equals(p.optString("confirmPassword"))) {
                return StubServer.reply(0, "两次密码不一致");
            }
            String inviter = p.optString("invitationCode");
            if (!inviter.isEmpty() && StubServer.first(server.store.getJSONArray("users"), "invitationCode", inviter) == null) {
                return StubServer.reply(0, "邀请码不存在");
            }
            if (!takeCode(server, mobile, 1, p.optString("code"))) {
                return StubServer.reply(0, "验证码错误或已失效");
            }
            JSONArray users = server.store.getJSONArray("users");
            long id = nextId(users);
            JSONObject user = new JSONObject().put("id", id).put("mobile", mobile)
                    .put("password", p.optString("password")).put("token", "")
                    .put("userName", mobile).put("realName", p.optString("realName"))
                    .put("idCard", p.optString("idCard")).put("invitationCode", "INV" + id)
                    .put("superiorInvitationCode", inviter).put("nameWechat", "").put("status", 1)
                    .put("unionId", p.optString("unionId"))
                    .put("idcardImgFront", p.optString("idcardImgFront"))
                    .put("idcardImgBack", p.optString("idcardImgBack"));
            users.put(user);
            return loginReply(server, user, "注册成功");
        });

        server.on(API + "app/updatePassword", request -> {
            JSONObject p = request.params;
            String mobile = p.optString("username");
            JSONObject user = server.findUser(mobile);
            if (user == null) {
                return StubServer.reply(0, "该手机号未注册");
            }
            if (!p.optString("password").equals(p.optString("confirmPassword"))) {
                return StubServer.reply(0, "两次密码不一致");
            }
            if (!takeCode(server, mobile, 2, p.optString("code"))) {
                return StubServer.reply(0, "验证码错误或已失效");
            }
            user.put("password", p.optString("password"));
            return StubServer.reply(1, "修改成功");
        });

        server.on(API + "binding.htm", request -> {
            String mobile = request.params.optString("mobile");
            if (!takeCode(server, mobile, 3, request.params.optString("code"))) {
                return StubServer.reply(0, "验证码错误或已失效");
            }
            JSONObject user = server.findUser(mobile);
            if (user == null) {
                return StubServer.reply(3, "该手机号尚未注册，是否立即注册？");
            }
            user.put("unionId", request.params.optString("unionId"));
            return loginReply(server, user, "绑定成功");
        });

        server.on("gateway/auth/common/saveImg.htm", request -> {
            byte[] image = multipartPart(request, "imgFile");
            if (image == null || image.length == 0) {
                return StubServer.reply(0, "请选择图片");
            }
            String path = "/up/temps/" + UUID.randomUUID() + ".jpg";
            server.uploads.put(path, image);
            return StubServer.ok().put("path", path);
        });

        server.on(API + "getContentApp.htm", request -> {
            JSONObject content = StubServer.first(server.store.getJSONArray("contents"), "type",
                    String.valueOf(request.params.optInt("type")));
            if (content == null) {
                return StubServer.reply(0, "内容不存在");
            }
            String base64 = Base64.getEncoder().encodeToString(
                    content.getString("content").getBytes(StandardCharsets.UTF_8));
            return StubServer.ok().put("data", new JSONObject().put("content", base64));
        });

        registerReceivables(server);
        registerConsignees(server);
        registerBanks(server);
    }

    private static void registerReceivables(final StubServer server) {
        server.on(API + "receivables/info", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONObject data = new JSONObject(server.store.getJSONObject("receivables").optJSONObject(mobile) == null
                    ? "{}" : server.store.getJSONObject("receivables").getJSONObject(mobile).toString());
            return StubServer.ok().put("data", data.put("mobile", mobile));
        });
        server.on(API + "receivables/saveOrUpdate", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONObject p = request.params;
            int mode = p.optInt("mode");
            if (mode < 1 || mode > 3) {
                return StubServer.reply(0, "收款方式不正确");
            }
            if (!takeCode(server, mobile, 6, p.optString("code"))) {
                return StubServer.reply(0, "验证码错误或已失效");
            }
            JSONObject account = new JSONObject().put("accountName", p.optString("accountName"));
            String accountCode = p.optString("accountCode");
            if (mode == 3) {
                account.put("bankName", p.optString("bankName"))
                        .put("subbranchAddress", p.optString("subbranchAddress"));
            } else if (accountCode.contains("temps")) {
                // The QR image leaves the temporary folder once saved, as the app expects.
                String saved = accountCode.replace("temps", "hmqqpm/receivables");
                if (server.uploads.containsKey(accountCode)) {
                    server.uploads.put(saved, server.uploads.get(accountCode));
                }
                accountCode = saved;
            }
            account.put("accountCode", accountCode);
            JSONObject all = server.store.getJSONObject("receivables");
            if (!all.has(mobile)) {
                all.put(mobile, new JSONObject());
            }
            all.getJSONObject(mobile).put(mode == 1 ? "weChatPay" : mode == 2 ? "aliPay" : "unionPay", account);
            return StubServer.reply(1, "保存成功");
        });
    }

    private static void registerConsignees(final StubServer server) {
        server.on(API + "consignee/list", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            List<JSONObject> mine = StubServer.where(server.store.getJSONArray("consignees"), "owner", mobile);
            mine.sort((a, b) -> a.optBoolean("defaults") != b.optBoolean("defaults")
                    ? (a.optBoolean("defaults") ? -1 : 1) : Long.compare(b.optLong("id"), a.optLong("id")));
            return StubServer.page(StubServer.ok(), new JSONArray(mine), request);
        });
        server.on(API + "consignee/add", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONArray all = server.store.getJSONArray("consignees");
            JSONObject address = addressFields(request.params, new JSONObject())
                    .put("id", nextId(all)).put("owner", mobile);
            if (address.optBoolean("defaults")) {
                clearDefaults(all, mobile);
            }
            all.put(address);
            return StubServer.reply(1, "添加成功");
        });
        server.on(API + "consignee/update", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONArray all = server.store.getJSONArray("consignees");
            JSONObject address = findOwned(all, mobile, request.params.optLong("id"));
            if (address == null) {
                return StubServer.reply(0, "地址不存在");
            }
            if (request.params.optBoolean("defaults")) {
                clearDefaults(all, mobile);
            }
            addressFields(request.params, address);
            return StubServer.reply(1, "修改成功");
        });
        server.on(API + "consignee/del/*", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            return remove(server.store.getJSONArray("consignees"), mobile, request.lastSegment());
        });
    }

    private static void registerBanks(final StubServer server) {
        server.on(API + "bank/list", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            List<JSONObject> mine = StubServer.where(server.store.getJSONArray("bankCards"), "owner", mobile);
            mine.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
            return StubServer.page(StubServer.ok(), new JSONArray(mine), request);
        });
        server.on(API + "bank/add", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            JSONArray all = server.store.getJSONArray("bankCards");
            String card = request.params.optString("bankCard").replace(" ", "");
            for (JSONObject bank : StubServer.where(all, "owner", mobile)) {
                if (bank.optString("bankCard").equals(card)) {
                    return StubServer.reply(0, "该银行卡已绑定");
                }
            }
            JSONObject bank = new JSONObject().put("id", nextId(all)).put("owner", mobile).put("bankCard", card);
            for (String key : new String[]{"bankHolder", "idCard", "bankName", "openingArea", "subbranch", "phoneNum"}) {
                bank.put(key, request.params.optString(key));
            }
            all.put(bank);
            return StubServer.reply(1, "添加成功");
        });
        server.on(API + "bank/del/*", request -> {
            String mobile = server.user(request);
            if (mobile == null) {
                return StubServer.notLoggedIn(request);
            }
            return remove(server.store.getJSONArray("bankCards"), mobile, request.lastSegment());
        });
    }

    /** A login reply for this user with a freshly issued token, shaped as LoginUserModel parses it. */
    private static JSONObject loginReply(StubServer server, JSONObject user, String message) throws JSONException {
        String token = "token-" + UUID.randomUUID();
        server.tokens.put(token, user.getString("mobile"));
        JSONObject replyUser = new JSONObject().put("id", user.getLong("id")).put("mobile", user.getString("mobile"))
                .put("token", token).put("userName", user.optString("userName"))
                .put("realName", user.optString("realName")).put("invitationCode", user.optString("invitationCode"))
                .put("status", user.optInt("status", 1));
        JSONObject data = new JSONObject().put("user", replyUser).put("myk_pb", "").put("_aeb", "")
                .put("_kC", "").put("_vern", "").put("userId", user.getLong("id"))
                .put("mobile", user.getString("mobile")).put("realName", user.optString("realName"))
                .put("nameWechat", user.optString("nameWechat")).put("photoWechat", "")
                .put("invitationCode", user.optString("invitationCode"))
                .put("superiorInvitationCode", user.optString("superiorInvitationCode"));
        return StubServer.reply(1, message).put("data", data);
    }

    /** True when code is the one last sent to this phone for this type; it is then used up. */
    private static boolean takeCode(StubServer server, String mobile, int type, String code) {
        String key = mobile + ":" + type;
        if (code.isEmpty() || !code.equals(server.smsCodes.get(key))) {
            return false;
        }
        server.smsCodes.remove(key);
        return true;
    }

    private static long nextId(JSONArray items) throws JSONException {
        long max = 0;
        for (int i = 0; i < items.length(); i++) {
            max = Math.max(max, items.getJSONObject(i).optLong("id"));
        }
        return max + 1;
    }

    private static JSONObject findOwned(JSONArray items, String mobile, long id) throws JSONException {
        for (JSONObject item : StubServer.where(items, "owner", mobile)) {
            if (item.optLong("id") == id) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject remove(JSONArray items, String mobile, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (mobile.equals(item.optString("owner")) && id.equals(item.optString("id"))) {
                items.remove(i);
                return StubServer.reply(1, "删除成功");
            }
        }
        return StubServer.reply(0, "记录不存在");
    }

    private static void clearDefaults(JSONArray all, String mobile) throws JSONException {
        for (JSONObject item : StubServer.where(all, "owner", mobile)) {
            item.put("defaults", false);
        }
    }

    private static JSONObject addressFields(JSONObject from, JSONObject to) throws JSONException {
        for (String key : new String[]{"name", "tel", "provinceName", "provinceCode", "cityName", "cityCode",
                "districtName", "districtCode", "addr"}) {
            to.put(key, from.optString(key));
        }
        return to.put("defaults", from.optBoolean("defaults"));
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] multipartPart(StubServer.Request request, String name) {
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int lineEnd = body.indexOf("\r\n");
        if (!body.startsWith("--") || lineEnd < 0) {
            return null;
        }
        String boundary = "\r\n" + body.substring(0, lineEnd);
        int header = body.indexOf("name=\"" + name + "\"");
        int start = header < 0 ? -1 : body.indexOf("\r\n\r\n", header);
        int end = start < 0 ? -1 : body.indexOf(boundary, start);
        if (end < 0) {
            return null;
        }
        return body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
