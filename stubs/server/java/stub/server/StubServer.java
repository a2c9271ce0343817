// Stand-in for the app's server ("renren-api"): a small loopback HTTP server over the data files in stubs/server/data.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's "renren-api" server: a loopback HTTP server that answers every path the app
 * calls from the JSON files in its data dir ("{base}" in them becomes this server's address) and the
 * request, serves files/, pages/ and posted/uploads/, and keeps what the app posts in
 * posted/&lt;name&gt;.jsonl and in memory. A missing data file or an unknown path answers 404.
 */
public final class StubServer {

    private static final String API = "/renren-api/api/";

    interface Route {
        JSONObject answer(JSONObject p, byte[] body, HttpExchange ex) throws IOException;
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File dir;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> posted = new ConcurrentHashMap<>();
    /** Tokens in force (token to user id), and those a later sign-in or refresh replaced. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final java.util.Set<String> expired = ConcurrentHashMap.newKeySet();

    private StubServer(int port, File dataDir) throws IOException {
        dir = dataDir.getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);

        config("getWechatConfig", "wechat.json");
        config("getfeatureList", "features.json");
        config("getOaIdContent", "oaid.json");
        config("getAdLocationConfigurationInformation", "ads.json");
        config("getAppInfo", "appinfo.json");
        config("getBootPageLink", "guide.json");
        config("getAppConfigMembersPricePackage", "vips.json");
        config("vipInfo", "vipinfo.json");
        config("scene/info", "scenes.json");
        routes.put(API + "scene/praise/", (p, b, ex) -> ok(0, data("praise.json")));
        routes.put(API + "saveAppUserInfo", (p, b, ex) -> record("appuser", p, ok(0, data("appinfo.json"))));
        routes.put(API + "getOverTime", (p, b, ex) -> {
            JSONObject vip = (JSONObject) data("vipinfo.json");
            return vip == null ? null : ok(0, vip.get("time"));
        });
        routes.put(API + "scene/expire_status", (p, b, ex) -> {
            Object commented = data("expire.json");
            if (commented == null) return null;
            boolean saved = saves("scene").stream().anyMatch(s -> Objects.equals(s.getString("deviceId"), p.getString("deviceId")));
            return ok(0, saved || Boolean.TRUE.equals(commented));
        });
        for (String name : new String[]{"appUser/feedback/save:feedback", "scene/data:scene",
                "upDate/vpnAndTwoDot:vpn", "logout:logout", "logoff:logoff"}) {
            String[] r = name.split(":");
            routes.put(API + r[0], (p, b, ex) -> record(r[1], p, ok(0, null)));
        }
        routes.put(API + "getAppProductBase", (p, b, ex) -> {
            JSONObject pages = (JSONObject) data("agreements.json");
            String page = pages == null ? null : pages.getString(p.getString("type"));
            return page == null ? null : ok(0, getBaseUrl() + "/pages/" + page);
        });
        routes.put(API + "weChatLogin", (p, b, ex) -> {
            JSONObject user = (JSONObject) data("user.json");
            if (user == null) return null;
            user.putAll(tokens(user.getString("id")));
            return record("login", p, ok(0, user));
        });
        routes.put(API + "refreshToken", (p, b, ex) -> ok(0, tokens(p.getString("userId"))));
        routes.put(API + "wx/pay/createOrderByConfig", (p, b, ex) -> {
            JSONObject vip = vip(p.getLongValue("id")), wx = (JSONObject) data("wechat.json");
            if (vip == null || wx == null) return null;
            JSONObject pay = new JSONObject(true);
            pay.put("appid", wx.getString("appId"));
            pay.put("partnerid", wx.getString("partnerId"));
            // The prepayid is built from the clock, not issued by WeChat Pay, and the sign below
            // is a fixed text. A real WeChat Pay app order carries a signature computed over these
            // fields with the merchant key, so the WeChat app will not complete a payment for this
            // order.
            pay.put("prepayid", "stub" + System.currentTimeMillis());
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", "stand-in");
            return record("order", p, ok(200, pay));
        });
        routes.put(API + "alipay/appAilPay", (p, b, ex) -> {
            JSONObject vip = vip(p.getLongValue("id"));
            // This order string has no sign parameter, which a real Alipay app-pay order string
            // must carry, and its app_id is fixed text, so the Alipay SDK cannot complete a
            // payment with it.
            return vip == null ? null : record("order", p, ok(200, "app_id=stand-in&method=alipay.trade.app.pay"
                    + "&out_trade_no=stub" + System.currentTimeMillis() + "&total_amount=" + vip.getString("annual")));
        });
        routes.put(API + "getQList", (p, b, ex) -> {
            JSONObject res = (JSONObject) data("resources.json");
            JSONObject byType = res == null ? null : res.getJSONObject(p.getString("examinationType"));
            Object files = byType == null ? null : byType.get(p.getString("questType"));
            if (files instanceof JSONObject) return (JSONObject) files; // a whole answer, e.g. an error code
            if (files != null) return ok(0, files);
            JSONArray all = questions(p);
            if (all == null) return null;
            int limit = p.containsKey("limit") ? p.getIntValue("limit") : all.size();
            int from = Math.min(all.size(), Math.max(0, (p.getIntValue("curPage") - 1) * limit));
            JSONObject page = new JSONObject(true);
            page.put("list", all.subList(from, Math.min(all.size(), from + limit)));
            page.put("total", all.size());
            return ok(0, page);
        });
        routes.put(API + "getTotal", (p, b, ex) -> {
            JSONArray all = questions(p);
            return all == null ? null : ok(0, all.size());
        });
        routes.put("/renren-admin/sys/oss/uploadApp", this::upload);
        // A token the server did not issue answers 10020, one replaced by a refresh 10021; no token: a guest.
        for (String path : new String[]{"logout", "logoff", "vipInfo", "getOverTime", "getAppConfigMembersPricePackage",
                "wx/pay/createOrderByConfig", "alipay/appAilPay"}) {
            Route route = routes.get(API + path);
            routes.put(API + path, (p, b, ex) -> {
                String token = p.getString("token");
                if (token == null || token.isEmpty() || tokens.containsKey(token)) return route.answer(p, b, ex);
                JSONObject no = ok(expired.contains(token) ? 10021 : 10020, null);
                no.put("msg", expired.contains(token) ? "token expired" : "token invalid");
                return no;
            });
        }
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer server = new StubServer(port, dataDir);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address to put into Const.BASE_URL (or the "app.base.url" property). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** What the app posted under name (feedback, upload, scene, vpn, login, logout, logoff, order, appuser). */
    public List<JSONObject> posted(String name) {
        return new ArrayList<>(saves(name));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("stand-in server at " + server.getBaseUrl() + " (data " + server.dir + ")");
    }

    private void config(String path, String file) {
        routes.put(API + path, (p, b, ex) -> ok(0, data(file)));
    }

    /** The parsed data file with "{base}" replaced, or null when it is missing. */
    private Object data(String name) throws IOException {
        File f = new File(dir, name);
        return f.isFile() ? JSON.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", getBaseUrl()), Feature.OrderedField) : null;
    }

    /** Questions of questions_&lt;examinationType&gt;.json for the request's questType, each marked with both. */
    private JSONArray questions(JSONObject p) throws IOException {
        String type = p.getString("examinationType"), quest = p.getString("questType");
        JSONObject bank = type == null || !type.matches("\\w+") ? null : (JSONObject) data("questions_" + type + ".json");
        JSONArray list = bank == null ? null : bank.getJSONArray(quest);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.getJSONObject(i).put("examinationType", type);
                list.getJSONObject(i).put("questType", quest);
            }
        }
        return list;
    }

    private JSONObject vip(long id) throws IOException {
        JSONArray vips = (JSONArray) data("vips.json");
        return vips == null ? null : vips.stream().map(v -> (JSONObject) v)
                .filter(v -> v.getLongValue("id") == id).findFirst().orElse(null);
    }

    /** New tokens for the user; the user's earlier tokens expire. */
    private JSONObject tokens(String who) {
        tokens.entrySet().removeIf(e -> e.getValue().equals(who) && expired.add(e.getKey()));
        JSONObject t = new JSONObject(true);
        t.put("token", "tk-" + who + "-" + UUID.randomUUID());
        t.put("refreshToken", "rt-" + who + "-" + UUID.randomUUID());
        tokens.put(t.getString("token"), who);
        return t;
    }

    private static JSONObject ok(int code, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("msg", "success");
        r.put("data", data);
        return r;
    }

    private List<JSONObject> saves(String name) {
        return posted.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    private JSONObject record(String name, JSONObject p, JSONObject answer) throws IOException {
        saves(name).add(p);
        File out = new File(dir, "posted/" + name + ".jsonl");
        out.getParentFile().mkdirs();
        synchronized (this) {
            Files.write(out.toPath(), (p.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return answer;
    }

    /** multipart/form-data with one file part: saved under posted/uploads, answered with its URL. */
    private JSONObject upload(JSONObject p, byte[] body, HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int h = s.indexOf("filename=\"");
        if (b < 0 || h < 0) return null;
        String boundary = "\r\n--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String name = new String(s.substring(h + 10, s.indexOf('"', h + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        int start = s.indexOf("\r\n\r\n", h) + 4, end = s.indexOf(boundary, start);
        File f = new File(dir, "posted/uploads/" + System.currentTimeMillis() + "_" + new File(name).getName().replaceAll("[^\\w.-]", "_"));
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), Arrays.copyOfRange(body, start, end < 0 ? body.length : end));
        JSONObject up = new JSONObject(true);
        up.put("src", getBaseUrl() + "/uploads/" + f.getName());
        p.put("file", f.getName());
        p.put("size", f.length());
        return record("upload", p, ok(0, up));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            for (String prefix : new String[]{"/files/", "/pages/", "/uploads/"}) {
                if (path.startsWith(prefix)) {
                    File root = new File(dir, prefix.equals("/uploads/") ? "posted/uploads" : prefix).getCanonicalFile();
                    File f = new File(root, path.substring(prefix.length())).getCanonicalFile();
                    send(ex, f.isFile() && f.getPath().startsWith(root.getPath() + File.separator) ? Files.readAllBytes(f.toPath()) : null, mime(f.getName()));
                    return;
                }
            }
            Route route = routes.get(path);
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (route == null && e.getKey().endsWith("/") && path.startsWith(e.getKey())) route = e.getValue();
            }
            JSONObject answer = route == null ? null : route.answer(params(ex, body), body, ex);
            send(ex, answer == null ? null : JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Query parameters, then the JSON body (or form fields) of the request. */
    private static JSONObject params(HttpExchange ex, byte[] body) {
        JSONObject p = new JSONObject(true);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String query = ex.getRequestURI().getRawQuery();
        if (type.contains("x-www-form-urlencoded")) query = query == null ? text : query + "&" + text;
        if (query != null) {
            for (String kv : query.split("&")) {
                String[] pair = kv.split("=", 2);
                if (!pair[0].isEmpty()) p.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
        }
        if (text.startsWith("{")) p.putAll(JSON.parseObject(text));
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null) p.put("token", token);
        return p;
    }

    private static String mime(String name) {
        return name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".html") ? "text/html;charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
