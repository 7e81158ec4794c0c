/*
 * Stand-in for the app's backend, which cannot be had here: a small working replacement started in
 * the same JVM by the start command and by tests (JDK HttpServer on 127.0.0.1, a free port).
 * An in-memory store seeded from stubs/server/seed.json; each endpoint does the real work on it.
 * Every reply is a JSON object with "result" (1 = ok) and "message".
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /** One endpoint: the request's parameters (query and JSON body merged) in, the reply out. */
    public interface Endpoint {
        JSONObject handle(Request request) throws JSONException;
    }

    public static class Request {
        public final String path;
        public final JSONObject params;
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(String path, JSONObject params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        /** The path's part after its last slash (an id, for paths that end in one). */
        public String lastSegment() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }
    }

    public final JSONObject store;
    /** Issued tokens (the "openkey" header) and the phone each belongs to. */
    public final Map<String, String> tokens = new HashMap<>();
    /** SMS codes sent, by phone and type ("phone:type"); each is accepted once. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded images by the path the upload replied with; served under "upload". */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;

    public StubServer() throws IOException, JSONException {
        store = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8));
        JSONArray users = store.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            tokens.put(users.getJSONObject(i).getString("token"), users.getJSONObject(i).getString("mobile"));
        }
        StartEndpoints.register(this);
        MainEndpoints.register(this);
        AccountEndpoints.register(this);
        PointsEndpoints.register(this);
        HomeEndpoints.register(this);
        OrdersEndpoints.register(this);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on 127.0.0.1 and a free port; returns the base URL, ending with a slash. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] reply;
        String type = "application/json; charset=UTF-8";
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            // Images under AppConfig.uploadUrl (".../upload") are the same files.
            if (path.startsWith("upload/files/")) path = path.substring("upload/".length());
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("files/")) {
                reply = Files.readAllBytes(Paths.get("stubs/server", path));
                type = "application/octet-stream";
            } else if (path.startsWith("upload/") && uploads.containsKey(path.substring(6))) {
                reply = uploads.get(path.substring(6));
                type = "image/jpeg";
            } else {
                JSONObject params = new JSONObject();
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                }
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{") && (contentType == null || !contentType.startsWith("multipart"))) {
                    JSONObject json = new JSONObject(text);
                    for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        params.put(key, json.get(key));
                    }
                }
                Request request = new Request(path, params, body);
                for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                    request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null && path.lastIndexOf('/') > 0) {
                    // "a/b/*" answers "a/b/<id>"
                    endpoint = endpoints.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
                }
                JSONObject answer = endpoint == null ? reply(404, "no such endpoint: " + path)
                        : endpoint.handle(request);
                System.out.println("[stub server] " + path + " " + params + " -> " + answer.optInt("result"));
                reply = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, reply.length);
        } catch (Exception e) {
            e.printStackTrace();
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, reply.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static JSONObject reply(int result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message);
    }

    public static JSONObject ok() throws JSONException {
        return reply(1, "成功");
    }

    /**
     * The reply to a call that needs a login: 100 (the app opens its login page) when it carries no
     * token, 1017 (login expired) when the stand-in does not know its token.
     */
    public static JSONObject notLoggedIn(Request request) throws JSONException {
        return request.header("openkey").isEmpty() ? reply(100, "请先登录") : reply(1017, "登录已失效，请重新登录");
    }

    /** The entries of a store list whose key holds value. */
    public static List<JSONObject> where(JSONArray items, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                found.add(items.getJSONObject(i));
            }
        }
        return found;
    }

    /** The first entry of a store list whose key holds value, or null. */
    public static JSONObject first(JSONArray items, String key, String value) throws JSONException {
        List<JSONObject> found = where(items, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The phone the request's token belongs to, or null when it carries no valid token. */
    public String user(Request request) {
        return tokens.get(request.header("openkey"));
    }

    /** The stored user with this phone, or null. */
    public JSONObject findUser(String mobile) throws JSONException {
        JSONArray users = store.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("mobile").equals(mobile)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * One page of a list: "page" (1-based) and "size" from the request; adds list, currPage,
     * pageSize, totalCount and totalPage to the reply.
     */
    public static JSONObject page(JSONObject reply, JSONArray all, Request request) throws JSONException {
        int page = Math.max(1, request.params.optInt("page", request.params.optInt("currPage", 1)));
        int size = Math.max(1, request.params.optInt("size", request.params.optInt("pageSize", 10)));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            list.put(all.get(i));
        }
        int totalPage = (all.length() + size - 1) / size;
        return reply.put("list", list).put("currPage", page).put("pageSize", size)
                .put("totalCount", all.length()).put("totalPage", totalPage);
    }
}
