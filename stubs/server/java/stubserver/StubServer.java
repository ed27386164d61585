/*
 * Stand-in for the app's backend server: answers every request the app sends (MainPresenter's Retrofit calls under
 * /api/, HttpConstants' AsyncHttpClient addresses /news, /config, /singjob) plus the web pages (/page/<name>) and
 * images (/img/<name>, /faces/<name>) it links to. Data: stubserver/data.json on the class path, fresh on each
 * start(); changes (users, passwords, sign-ins, counters) live in memory for the run.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class StubServer {
    /** 1x1 grey PNG served for every /img/ address */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");
    private final int port;
    private String host;
    private HttpServer server;
    private JsonObject data;

    public StubServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) {
        new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 18089).start();
    }

    public void start() {
        host = "http://127.0.0.1:" + port + "/";
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            data = new Gson().fromJson(text.replace("{host}", host), JsonObject.class);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.startsWith("/img/") || path.startsWith("/faces/")) {
            type = "image/png";
            body = PNG;
        } else if (path.startsWith("/page/")) {
            type = "text/html; charset=utf-8";
            body = page(path.substring(6), q).getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject r;
            try {
                r = route(path, q);
            } catch (RuntimeException e) {
                r = answer("400", "参数错误", null);
            }
            if (r == null) {
                status = 404;
                r = answer("404", "接口不存在", null);
            }
            body = r.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String path, Map<String, String> q) {
        JsonObject v = new JsonObject();
        JsonObject u = find(arr("users"), "uid", q.get("uid"));
        JsonObject c = data.getAsJsonObject("counters");
        switch (path) {
            case "/api/login":
                u = find(arr("users"), "utelphone", q.get("tel"));
                if (u == null || !str(u, "upwd").equals(q.get("pwd"))) return answer("401", "手机号或密码错误", null);
                v.add("user", pick(u, "uid", "uname", "uface", "utelphone", "usex"));
                return answer("200", "登录成功，欢迎您 ", v);
            case "/api/register":
                if (find(arr("users"), "utelphone", q.get("tel")) != null) return answer("400", "该手机号已注册", null);
                u = new JsonObject();
                u.addProperty("uid", String.valueOf(maxUid() + 1));
                u.addProperty("uname", "用户" + q.get("tel").substring(Math.max(0, q.get("tel").length() - 4)));
                u.addProperty("uface", host + "img/face0.png");
                u.addProperty("utelphone", q.get("tel"));
                u.addProperty("upwd", q.get("pwd"));
                u.addProperty("usex", "");
                u.addProperty("ucode", "0");
                u.add("signin", new JsonArray());
                u.add("mycollect", new JsonArray());
                u.add("myluckybag", new JsonArray());
                arr("users").add(u);
                return answer("200", "注册成功", null);
            case "/api/findpwd":
                u = find(arr("users"), "utelphone", q.get("tel"));
                if (u == null) return answer("404", "该手机号未注册", null);
                u.addProperty("upwd", q.get("pwd"));
                return answer("200", "密码重置成功", null);
            case "/api/rotate":
                JsonObject rotate = new JsonObject();
                rotate.add("luckybag", arr("luckybag"));
                v.add("rotate", rotate);
                return answer("200", "祝您好运", v);
            case "/api/aboutme":
                v.add("aboutme", data.get("aboutme"));
                return answer("200", "关于我们", v);
            case "/api/version":
                v.add("down", data.get("down"));
                return answer("200", "发现新版本", v);
            case "/api/keyword":
                JsonObject kw = data.getAsJsonObject("keywords");
                v.add("selkeyword", kw.get("list"));
                return answer("200", str(kw, "time"), v);
            case "/api/updateuname":
                if (u == null) return answer("400", "用户不存在", null);
                u.addProperty("uname", q.get("uname"));
                v.addProperty("username", "username");
                return answer("200", "昵称修改成功", v);
            case "/api/cpwd":
                if (u == null || !str(u, "upwd").equals(q.get("oldpwd"))) return answer("400", "原密码错误", null);
                u.addProperty("upwd", q.get("newpwd"));
                v.addProperty("userpwd", "userpwd");
                return answer("200", "密码修改成功", v);
            case "/api/complex":
                JsonArray list = "doctor".equals(q.get("gtitle")) ? arr("doctors")
                        : q.get("gid") != null ? filter(arr("articles"), "gid", q.get("gid")) : arr("articles");
                v.add("articleItem", paged(list, q.get("page"), q.get("size")));
                return answer("200", "获取成功", v);
            case "/api/qadetail":
                v.add("articleItem", paged(filter(arr("answers"), "qid", q.get("aid")), q.get("page"), q.get("size")));
                return answer("200", "获取成功", v);
            case "/api/businesslinks":
                v.addProperty("businesslink", host + "page/business?city=" + enc(q.get("city")) + "&disease=" + enc(q.get("diseasetype")));
                return answer("200", "获取成功", v);
            case "/api/find":
                v.add("category", arr("categories"));
                v.add("todaytopic", byIds(arr("todaytopic")));
                v.add("everydaynewslist", byIds(arr("everydaynewslist")));
                return answer("200", "获取成功", v);
            case "/api/home":
                JsonObject home = data.getAsJsonObject("home");
                v.add("adisshow", home.get("adisshow"));
                v.add("appiconisshow", home.get("appiconisshow"));
                v.add("advList", home.get("advList"));
                v.add("shuffling", arr("shuffling"));
                v.add("category", arr("categories"));
                v.add("articleItem", byIds(home.getAsJsonArray("articles")));
                return answer("200", "获取成功", v);
            case "/api/pushs":
                String newest = "";
                for (JsonElement e : arr("pushs")) {
                    if (str(e.getAsJsonObject(), "adate").compareTo(newest) > 0) newest = str(e.getAsJsonObject(), "adate");
                }
                v.add("articleItem", paged(arr("pushs"), q.get("page"), q.get("size")));
                return answer("200", newest, v);
            case "/api/click":
                if (!c.has(q.get("type"))) return answer("400", "参数错误", null);
                c.addProperty(q.get("type"), c.get(q.get("type")).getAsInt() + 1);
                // fall through: answers the counts
            case "/api/personalcenter":
                v.addProperty("appointmentnumber", c.get("appointment").getAsString());
                v.addProperty("consultnumber", c.get("consult").getAsString());
                v.addProperty("phonenumber", c.get("phone").getAsString());
                return answer("200", "获取成功", v);
            case "/api/userscore":
                if (u == null) return answer("400", "用户不存在", null);
                JsonObject score = pick(u, "uid", "ucode");
                score.addProperty("ischeckin", String.valueOf(u.getAsJsonArray("signin").contains(today())));
                v.add("user", score);
                return answer("200", "获取成功", v);
            case "/api/signin":
                if (u == null) return answer("400", "请先登录", null);
                v.addProperty("usersignin", "usersignin");
                if (u.getAsJsonArray("signin").contains(today())) return answer("404", "今天已经签到过了", v);
                u.getAsJsonArray("signin").add(today());
                u.addProperty("ucode", String.valueOf(Integer.parseInt(str(u, "ucode")) + 1));
                return answer("200", "签到成功，积分+1", v);
            case "/api/collect":
            case "/api/luckybag":
            case "/api/signinrecord":
                if (u == null) return answer("400", "用户不存在", null);
                String key = path.equals("/api/collect") ? "mycollect" : path.equals("/api/luckybag") ? "myluckybag" : "signin";
                v.add(key.equals("signin") ? "signinrecord" : key, u.get(key));
                return answer("200", "获取成功", v);
            case "/api/updateface":
                if (u == null) return answer("400", "用户不存在", null);
                u.addProperty("uface", q.get("uface"));
                v.addProperty("reface", q.get("uface"));
                return answer("200", "头像修改成功", v);
            case "/news":
                v.add("news", paged(filter(arr("news"), "key", q.get("key")), q.get("pageNo"), q.get("pageSize")));
                return answer("200", "获取成功", v);
            case "/config":
                v.add("configItem", data.get("config"));
                return answer("200", "获取成功", v);
            case "/singjob":
                if (q.get("key") == null) return answer("400", "参数错误", null);
                JsonObject job = new JsonObject();
                job.addProperty("content", host + "page/" + enc(q.get("key")));
                v.add("jobItem", job);
                return answer("200", "获取成功", v);
            default:
                return null;
        }
    }

    /** tiny HTML page (data "pages": "title|text"); /page/business shows the consultation page for city and disease */
    private String page(String name, Map<String, String> q) {
        JsonObject pages = data.getAsJsonObject("pages");
        String[] page = (pages.has(name) ? str(pages, name) : name + "|暂无更多内容。").split("\\|");
        String title = page[0], text = page[1];
        if (name.equals("business")) {
            title = q.get("city") + " " + q.get("disease") + " 在线咨询";
            text = "<a href=\"tel:" + str(data.getAsJsonObject("aboutme"), "phone") + "\">电话咨询</a>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
    }

    private static JsonObject answer(String code, String msg, JsonObject value) {
        JsonObject r = new JsonObject();
        r.addProperty("resultcode", code);
        r.addProperty("resultmsg", msg);
        r.add("resultvalue", value != null ? value : new JsonObject());
        return r;
    }

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        JsonArray f = filter(a, key, value);
        return f.size() > 0 ? f.get(0).getAsJsonObject() : null;
    }

    private static JsonArray filter(JsonArray a, String key, String value) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) {
            if (e.getAsJsonObject().has(key) && str(e.getAsJsonObject(), key).equals(value)) r.add(e);
        }
        return r;
    }

    /** page numbers start at 1; no page: the whole list */
    private static JsonArray paged(JsonArray a, String page, String size) {
        if (page == null) return a;
        int n = Integer.parseInt(size), from = (Integer.parseInt(page) - 1) * n;
        JsonArray r = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(a.size(), from + n); i++) r.add(a.get(i));
        return r;
    }

    private JsonArray byIds(JsonArray ids) {
        JsonArray r = new JsonArray();
        for (JsonElement id : ids) r.add(find(arr("articles"), "aid", id.getAsString()));
        return r;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.get(k));
        return r;
    }

    private int maxUid() {
        int max = 0;
        for (JsonElement e : arr("users")) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "uid")));
        return max;
    }

    private static JsonPrimitive today() {
        return new JsonPrimitive(LocalDate.now().toString());
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }
}
