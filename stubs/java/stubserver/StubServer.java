// Stand-in for the app's server (the real one cannot be had): answers every path the app calls, from stubs/server/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

//端口 -Dgamebox.port（默认 8765），数据 -Dgamebox.data（默认 stubs/server/data.json）；注册、签到只改内存里的数据
public class StubServer {
    private static final int PAGE = 8;
    private static final Path DATA = Path.of(System.getProperty("gamebox.data", "stubs/server/data.json"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static JsonObject data;

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(System.getProperty("gamebox.port", "8765"));
        start(port);
        System.out.println("StubServer on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            data = JsonParser.parseString(Files.readString(DATA)).getAsJsonObject();
            final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    try {
                        serve(ex);
                    } catch (Exception e) {
                        send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                    }
                }
            });
            ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            s.setExecutor(pool);
            //在守护线程里启动：监听线程随之为守护线程，不挡住 JVM 退出
            pool.submit(new Runnable() {
                @Override
                public void run() {
                    s.start();
                }
            }).get();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("StubServer cannot start on port " + port, e);
        }
    }

    private static void serve(HttpExchange ex) throws Exception {
        Map<String, String> q = params(ex);
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        JsonObject g = path.startsWith("files/") && path.endsWith(".apk") ? game(path.substring(6, path.length() - 4)) : null;
        if (path.startsWith("img/") && path.endsWith(".png")) {
            //图片的替身：同一张纯色图
            send(ex, 200, "image/png", Files.readAllBytes(DATA.resolveSibling("pic.png")));
        } else if (g != null && !s(g, "apkname").isEmpty()) {
            //安装包的替身：几个字节
            send(ex, 200, "application/vnd.android.package-archive", ("stand-in apk of " + s(g, "apkname")).getBytes(StandardCharsets.UTF_8));
        } else {
            Object answer = answer(path, q, base);
            if (answer == null) {
                send(ex, 404, "text/html; charset=utf-8", html("页面不存在", "<p>" + esc(path) + "</p>"));
            } else if (answer instanceof byte[]) {
                send(ex, 200, "text/html; charset=utf-8", (byte[]) answer);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    //JSON 的答复为 Map 或 List，网页为 byte[]，null 为 404；逐个处理，内存里的数据不会同时被改
    private static synchronized Object answer(String path, Map<String, String> q, String base) throws Exception {
        if (path.matches("Game/(hotgame|newgame|lists|rank)")) {
            //hotgame、newgame 不带筛选参数；rank 的类型在 tag1、主题在 tag2、顺序在 pktype
            String order = path.equals("Game/hotgame") ? "hot" : path.equals("Game/newgame") ? "new" : q.get("pktype");
            return lists(page(games(q.get("edition"), q.get(path.equals("Game/rank") ? "tag1" : "type"), q.get("tag2"), "", order), q), base);
        } else if (path.equals("Game/search")) {
            return lists(games(q.get("edition"), q.get("type"), "", q.get("name"), ""), base).get("lists");
        } else if (path.equals("Game/slide")) {
            List<Object> slides = new ArrayList<>();
            for (JsonObject sl : list("slides")) {
                slides.add(m("slide_pic", base + "img/" + s(sl, "pic") + ".png", "gid", s(sl, "gid")));
            }
            return slides;
        } else if (path.equals("Game/recommend")) {
            List<Object> rows = new ArrayList<>();
            for (JsonObject g : list("games")) {
                if (g.get("recommend").getAsBoolean()) {
                    rows.add(m("gameId", s(g, "id"), "gamename", s(g, "gamename"), "pic1", pic(g, base)));
                }
            }
            return page(rows, q);
        } else if (path.equals("Game/type")) {
            return m("a", 1, "b", "", "c", data.get("categories"));
        } else if (path.equals("Game/ranktheme")) {
            return m("gametheme", data.get("themes"), "gametype", data.get("categories"));
        } else if (path.equals("Game/details")) {
            JsonObject g = game(q.get("gid"));
            return g == null ? m("a", 0, "b", "游戏不存在") : m("c", m("id", s(g, "id"), "gamename", s(g, "gamename"),
                    "apkname", s(g, "apkname"), "gametype", s(g, "typeword"), "downloadnum", s(g, "downloadnum"),
                    "pic1", pic(g, base), "content", s(g, "content")));
        } else if (path.equals("Game/down")) {
            JsonObject g = game(q.get("gid"));
            if (g == null || s(g, "apkname").isEmpty()) {
                return m("a", "-1", "b", g == null ? "游戏不存在" : "H5游戏无需下载，请在线畅玩", "c", "");
            }
            return m("a", "1", "b", base + "files/" + s(g, "id") + ".apk", "c", s(g, "gamename"));
        } else if (path.equals("Server/lists")) {
            //type 3 今日，2 昨日，1 往期（前天及更早），0 不限
            int type = num(q.get("type"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sv : list("servers")) {
                int day = sv.get("day").getAsInt();
                boolean in = type == 3 ? day == 0 : type == 2 ? day == -1 : type != 1 || day <= -2;
                if (in && is(q.get("gid"), s(sv, "gid"))) {
                    rows.add(GSON.toJsonTree(m("gid", s(sv, "gid"), "gamename", s(game(s(sv, "gid")), "gamename"), "servername",
                            s(sv, "servername"), "start_time", LocalDate.now().plusDays(day) + " " + s(sv, "time"))).getAsJsonObject());
                }
            }
            sort(rows, "start_time");
            return rows;
        } else if (path.equals("Gift/lists")) {
            List<Object> rows = new ArrayList<>();
            for (JsonObject gift : list("gifts")) {
                if (is(q.get("gid"), s(gift, "gid"))) {
                    rows.add(m("gid", s(gift, "gid"), "gamename", s(game(s(gift, "gid")), "gamename"),
                            "name", s(gift, "name"), "content", s(gift, "content")));
                }
            }
            return rows;
        } else if (path.equals("Message/lists")) {
            List<JsonObject> ms = new ArrayList<>();
            for (JsonObject msg : list("messages")) {
                if (is(q.get("type"), s(msg, "type")) && is(q.get("gid"), s(msg, "gid"))) {
                    ms.add(msg);
                }
            }
            sort(ms, "time");
            List<Object> rows = new ArrayList<>();
            for (JsonObject msg : page(ms, q)) {
                rows.add(m("id", s(msg, "id"), "title", s(msg, "title"), "time", s(msg, "time")));
            }
            return m("now_page", Math.max(1, num(q.get("p"))), "total_page", Math.max(1, (ms.size() + PAGE - 1) / PAGE), "lists", rows);
        } else if (path.equals("Message/details")) {
            JsonObject msg = find("messages", "id", q.get("id"));
            if (msg != null) {
                return html(s(msg, "title"), "<p>" + s(msg, "time") + "</p><p>" + esc(s(msg, "body")) + "</p>");
            }
        } else if (path.equals("User/register")) {
            JsonArray users = data.getAsJsonArray("users");
            if (find("users", "username", q.get("username")) != null) {
                return m("a", 0, "b", "用户名已存在");
            }
            users.add(GSON.toJsonTree(m("id", String.valueOf(users.size() + 1), "username", q.get("username"),
                    "password", q.get("password"), "nicename", q.get("username"))));
            return m("a", 1, "b", "注册成功");
        } else if (path.equals("User/login")) {
            JsonObject u = find("users", "username", q.get("username"));
            if (u == null || !s(u, "password").equals(q.get("password"))) {
                return m("a", "0", "b", "用户名或密码错误");
            }
            return m("a", "1", "b", "登录成功", "c", m("id", s(u, "id"), "username", s(u, "username"), "nicename", s(u, "nicename")));
        } else if (path.equals("Qiandao/index")) {
            //sign = md5("username=..&key=<appid 的 key>&logintime=..&SIGN_SALT_PLACEHOLDER")
            String name = q.get("username");
            JsonElement key = data.getAsJsonObject("apps").get(q.get("appid"));
            if (key == null || !md5("username=" + name + "&key=" + key.getAsString() + "&logintime="
                    + q.get("logintime") + "&SIGN_SALT_PLACEHOLDER").equals(q.get("sign"))) {
                return html("签到", "<p>签名错误</p>");
            }
            JsonObject signins = data.getAsJsonObject("signins");
            JsonArray days = signins.has(name) ? signins.getAsJsonArray(name) : new JsonArray();
            signins.add(name, days);
            JsonPrimitive today = new JsonPrimitive(LocalDate.now().toString());
            boolean added = !days.contains(today);
            if (added) {
                days.add(today);
            }
            return html("签到", "<p>" + (added ? "签到成功" : "今天已签到") + "</p><p>" + esc(name) + "，累计签到 " + days.size() + " 天</p>");
        } else if (path.equals("Mall/index")) {
            //商城里陈列全部礼包
            StringBuilder items = new StringBuilder("<ul>");
            for (JsonObject gift : list("gifts")) {
                items.append("<li>").append(s(game(s(gift, "gid")), "gamename")).append(" · ").append(s(gift, "name"))
                        .append("：").append(s(gift, "content")).append("</li>");
            }
            return html("商城", items.append("</ul>").toString());
        } else if (path.equals("User/agreement")) {
            StringBuilder text = new StringBuilder();
            for (JsonElement para : data.getAsJsonArray("agreement")) {
                text.append("<p>").append(esc(para.getAsString())).append("</p>");
            }
            return html("用户协议", text.toString());
        }
        return null;
    }

    //查询串与 POST 表单合并，按 UTF-8 解码；没有的参数为空串
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        String query = ex.getRequestURI().getRawQuery();
        String body = "POST".equals(ex.getRequestMethod()) ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (!part.isEmpty()) {
                int i = part.indexOf('=');
                q.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    //空串或 "-1" 表示不筛选
    private static boolean is(String param, String value) {
        return param.isEmpty() || param.equals("-1") || param.equals(value);
    }

    //名字含 name；order: hot 按下载量，new 按日期，空为数据顺序
    private static List<JsonObject> games(String edition, String type, String theme, String name, String order) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list("games")) {
            if (is(edition, s(g, "edition")) && is(type, s(g, "type")) && is(theme, s(g, "theme")) && s(g, "gamename").contains(name)) {
                l.add(g);
            }
        }
        if (!order.isEmpty()) {
            sort(l, order.equals("hot") ? "downloadnum" : "date");
        }
        return l;
    }

    //按某个字段从大到小（数字按数值，日期按字符串）
    private static void sort(List<JsonObject> l, final String field) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get(field).getAsJsonPrimitive().isNumber()
                        ? Double.compare(b.get(field).getAsDouble(), a.get(field).getAsDouble()) : s(b, field).compareTo(s(a, field));
            }
        });
    }

    private static <T> List<T> page(List<T> l, Map<String, String> q) {
        int from = Math.min(l.size(), (Math.max(1, num(q.get("p"))) - 1) * PAGE);
        return l.subList(from, Math.min(l.size(), from + PAGE));
    }

    private static Map<String, Object> lists(List<JsonObject> games, String base) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject g : games) {
            rows.add(m("id", s(g, "id"), "gamename", s(g, "gamename"), "typeword", s(g, "typeword"), "pic1", pic(g, base)));
        }
        return m("lists", rows);
    }

    private static String pic(JsonObject g, String base) {
        return base + "img/game" + s(g, "id") + ".png";
    }

    private static List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    //数据中 key 列表里 field 等于 value 的第一项
    private static JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) {
            if (s(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject game(String gid) {
        return find("games", "id", gid);
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int num(String s) {
        return s.matches("-?\\d{1,9}") ? Integer.parseInt(s) : 0;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
