package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's own server, which cannot be had: a small in-memory server for runs and tests.
 * It answers the app's form POSTs to .../rest/... (matched on the part after "rest/") with JSON
 * {"status","msg","data"}, from the seed data (stubs/server/seed.json) and the state the calls build:
 * users, logins, SMS codes (printed on its output instead of sent), subscriptions, views, read marks.
 * No payment host exists here: orders are made and signed, never paid.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private record View(String userId, String packId, String sectionId, String time) {
    }

    private final PrintStream out;
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> teachers = new LinkedHashMap<>();
    private final Map<String, JsonObject> packs = new LinkedHashMap<>();
    /** sectionId -> {pack, chapter, section} */
    private final Map<String, JsonObject[]> sections = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> ssids = new HashMap<>();
    private final Set<String> reserves = new HashSet<>();
    private final Set<String> reads = new HashSet<>();
    private final List<View> views = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int orderSeq;
    private HttpServer server;

    public StandInServer(PrintStream out) {
        this(out, "stubs/server/seed.json");
    }

    public StandInServer(PrintStream out, String seedPath) {
        this.out = out;
        try {
            seed = new JsonParser().parse(Files.readString(Path.of(seedPath))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : arr(seed, "teachers")) {
            teachers.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "packs")) {
            JsonObject pack = e.getAsJsonObject();
            int n = 0;
            for (JsonElement c : arr(pack, "chapters")) {
                for (JsonElement x : arr(c.getAsJsonObject(), "sections")) {
                    sections.put(s(x.getAsJsonObject(), "id"),
                            new JsonObject[]{pack, c.getAsJsonObject(), x.getAsJsonObject()});
                    n++;
                }
            }
            pack.addProperty("sectionNum", String.valueOf(n));
            packs.put(s(pack, "id"), pack);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            JsonElement reserved = u.remove("reserved");
            if (reserved != null) {
                for (JsonElement t : reserved.getAsJsonArray()) {
                    reserves.add(s(u, "id") + "/" + t.getAsString());
                }
            }
            users.put(s(u, "id"), u);
        }
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the port. */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) {
        int port = new StandInServer(System.out).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        p.remove("hash");
        String path = ex.getRequestURI().getPath();
        int i = path.indexOf("rest/");
        String key = i < 0 ? path : path.substring(i + 5);
        JsonObject answer;
        synchronized (this) {
            try {
                answer = answer(key, p, ex.getRequestHeaders().getFirst("userId"),
                        ex.getRequestHeaders().getFirst("ssid"));
            } catch (RuntimeException e) {
                e.printStackTrace(out);
                answer = fail("1", "服务器错误");
            }
        }
        out.println(ex.getRequestMethod() + " " + path + " " + p + " -> " + answer.get("status").getAsString());
        byte[] body = GSON.toJson(answer).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private JsonObject answer(String key, Map<String, String> p, String headerUser, String headerSsid) {
        JsonObject user = null;
        if (key.startsWith("permission/")) {
            if (headerUser == null || headerSsid == null || !headerSsid.equals(ssids.get(headerUser))) {
                return fail("102", "登录已失效，请重新登录");
            }
            user = users.get(headerUser);
        }
        String uid = user != null ? s(user, "id") : p.getOrDefault("userId", "");
        String mobile = p.getOrDefault("mobile", "");
        switch (key) {
            case "user/sendCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                out.println("SMS code for " + mobile + ": " + code);
                return ok("验证码已发送", null);
            }
            case "user/login": {
                if (!codeOk(p)) {
                    return fail("1", "验证码错误");
                }
                JsonObject u = byMobile(mobile);
                return ok("登录成功", login(u != null ? u : newUser(mobile, "")));
            }
            case "user/register":
                if (byMobile(mobile) != null) {
                    return fail("1", "该手机号已注册");
                }
                if (!codeOk(p)) {
                    return fail("1", "验证码错误");
                }
                return ok("注册成功", login(newUser(mobile, p.getOrDefault("password", ""))));
            case "user/resetPwd": {
                JsonObject u = byMobile(mobile);
                if (u == null) {
                    return fail("1", "该手机号未注册");
                }
                if (!codeOk(p)) {
                    return fail("1", "验证码错误");
                }
                u.addProperty("password", p.getOrDefault("password", ""));
                return ok("密码已重置", null);
            }
            case "permission/bindMobile": {
                JsonObject other = byMobile(mobile);
                if (other != null && other != user) {
                    return fail("1", "该手机号已被其他账号绑定");
                }
                if (!codeOk(p)) {
                    return fail("1", "验证码错误");
                }
                user.addProperty("mobile", mobile);
                user.addProperty("hasbind", "1");
                return ok("绑定成功", null);
            }
            case "permission/findUserInfo": {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"nickName", "sex", "headImg", "hasbind", "hasfillinfo"}) {
                    d.add(f, user.get(f));
                }
                d.addProperty("reverseCount", reserves.stream().filter(r -> r.startsWith(uid + "/")).count());
                d.addProperty("member", member(user) ? 1 : 0);
                d.addProperty("expireDateStr", s(user, "expireDate"));
                return ok(null, d);
            }
            case "permission/editUserInfo":
                if (p.containsKey("nickName")) {
                    user.addProperty("nickName", p.get("nickName"));
                }
                if (p.containsKey("sex")) {
                    user.addProperty("sex", Integer.parseInt(p.get("sex")));
                }
                user.addProperty("hasfillinfo", "1");
                return ok("保存成功", null);
            case "app/loadLessonPacks": {
                JsonArray list = new JsonArray();
                for (JsonObject pack : packs.values()) {
                    if (is(p, "grade", pack, "packageGrade") && is(p, "subject", pack, "packageSubject")
                            && is(p, "version", pack, "packVersion") && is(p, "teacherName", pack, "packTeacher")
                            && s(pack, "packName").contains(p.getOrDefault("packName", ""))) {
                        list.add(packRow(pack, uid));
                    }
                }
                return ok(null, page(list, p));
            }
            case "app/getGrades":
                return ok(null, seed.get("grades"));
            case "app/getSbjects": {
                String grade = p.getOrDefault("getGrades", "");
                JsonArray list = new JsonArray();
                for (JsonElement e : arr(seed, "subjects")) {
                    JsonObject sub = e.getAsJsonObject().deepCopy();
                    JsonArray grades = sub.remove("grades").getAsJsonArray();
                    if (grade.isEmpty() || grades.contains(new JsonPrimitive(grade))) {
                        list.add(sub);
                    }
                }
                return ok(null, list);
            }
            case "app/getVersions":
                return ok(null, seed.get("versions"));
            case "app/loadTurnImgs":
                return ok(null, seed.get("banners"));
            case "app/checkAppVersion": {
                JsonObject v = seed.getAsJsonObject("appVersion");
                return Integer.parseInt(p.getOrDefault("version", "0")) < v.get("versionCode").getAsInt()
                        ? fail("1", s(v, "message")) : ok("已是最新版本", null);
            }
            case "permission/getLessonDetail_check":
            case "permission/getLessonDetail":
            case "permission/getVideoUrl": {
                JsonObject pack = packs.get(p.get("lessonPackId"));
                if (pack == null) {
                    return fail("1", "课程不存在");
                }
                if ("1".equals(s(pack, "free")) && !member(user)) {
                    return fail("105", "该课程为会员课程，请先充值会员");
                }
                if (key.endsWith("_check")) {
                    return ok(null, null);
                }
                return key.endsWith("getLessonDetail") ? ok(null, catalog(pack)) : video(pack, p.get("sectionId"), uid);
            }
            case "permission/findViewHisList": {
                JsonArray list = new JsonArray();
                for (int i = views.size() - 1; i >= 0; i--) {
                    View v = views.get(i);
                    if (v.userId().equals(uid)) {
                        JsonObject[] x = sections.get(v.sectionId());
                        JsonObject t = teachers.get(s(x[0], "packTeacher"));
                        JsonObject r = new JsonObject();
                        r.addProperty("packImgUrl", s(x[0], "packImgurl"));
                        r.addProperty("packName", s(x[0], "packName"));
                        r.addProperty("chapterName", s(x[1], "chapterName"));
                        r.addProperty("sectionName", s(x[2], "sectionName"));
                        r.addProperty("teacherName", t == null ? "" : s(t, "teacherName"));
                        r.addProperty("createDate", v.time());
                        r.addProperty("sectionId", v.sectionId());
                        r.addProperty("packId", v.packId());
                        list.add(r);
                    }
                }
                return ok(null, page(list, p));
            }
            case "permission/reverseTeacher": {
                String teacherId = p.getOrDefault("teacherId", "");
                if (!teachers.containsKey(teacherId)) {
                    return fail("1", "老师不存在");
                }
                if ("1".equals(p.get("type"))) {
                    reserves.remove(uid + "/" + teacherId);
                    return ok("已取消订阅", null);
                }
                reserves.add(uid + "/" + teacherId);
                return ok("订阅成功", null);
            }
            case "permission/findReserveList": {
                JsonArray list = new JsonArray();
                teachers.forEach((id, t) -> {
                    if (reserves.contains(uid + "/" + id)) {
                        list.add(t);
                    }
                });
                return ok(null, list);
            }
            case "app/getMemberTypes":
                return ok(null, seed.get("memberTypes"));
            case "permission/checkCharge":
                return ok(null, null);
            case "permission/createOrderInfo":
            case "permission/wxprepay": {
                JsonObject type = null;
                for (JsonElement e : arr(seed, "memberTypes")) {
                    if (s(e.getAsJsonObject(), "id").equals(p.get("typeId"))) {
                        type = e.getAsJsonObject();
                    }
                }
                if (type == null) {
                    return fail("1", "会员类型不存在");
                }
                return ok(null, order(type, key.endsWith("wxprepay")));
            }
            case "permission/aliprepay": {
                String aliKey = s(seed.getAsJsonObject("pay"), "ali_key");
                JsonObject d = new JsonObject();
                d.addProperty("sign", Base64.getEncoder().encodeToString(
                        digest("SHA-256", p.getOrDefault("oriSign", "") + "&key=" + aliKey)));
                return ok(null, d);
            }
            case "app/getSysMsgList":
                return ok(null, messages("sList", arr(seed, "sysMsgs"), uid, false));
            case "app/getReserveMsgList":
                return ok(null, messages("rList", arr(seed, "teacherMsgs"), uid, true));
            case "app/readMsg": {
                String msgId = p.getOrDefault("msgId", "");
                for (String list : new String[]{"sysMsgs", "teacherMsgs"}) {
                    for (JsonElement e : arr(seed, list)) {
                        if (s(e.getAsJsonObject(), "id").equals(msgId)) {
                            reads.add(uid + "/" + msgId);
                            return ok(null, null);
                        }
                    }
                }
                return fail("1", "消息不存在");
            }
            case "app/getContact":
                return ok(null, text("contact"));
            case "app/getRechargeNote":
                return ok(null, text("rechargeNote"));
            case "app/getAboutUs":
                return ok(null, text("aboutUs"));
            default:
                return fail("1", "接口不存在：" + key);
        }
    }

    private boolean codeOk(Map<String, String> p) {
        String code = codes.get(p.getOrDefault("mobile", ""));
        if (code == null || !code.equals(p.get("code"))) {
            return false;
        }
        codes.remove(p.get("mobile"));
        return true;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (s(u, "mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject newUser(String mobile, String password) {
        JsonObject u = new JsonObject();
        String id = String.valueOf(users.size() + 1);
        u.addProperty("id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("sex", 1);
        u.addProperty("headImg", "");
        u.addProperty("hasbind", "1");
        u.addProperty("hasfillinfo", "0");
        u.addProperty("expireDate", "");
        users.put(id, u);
        return u;
    }

    private JsonObject login(JsonObject u) {
        String ssid = UUID.randomUUID().toString().replace("-", "");
        ssids.put(s(u, "id"), ssid);
        JsonObject d = new JsonObject();
        d.addProperty("userId", s(u, "id"));
        d.addProperty("ssid", ssid);
        d.add("hasbind", u.get("hasbind"));
        d.add("hasfillinfo", u.get("hasfillinfo"));
        return d;
    }

    private static boolean member(JsonObject u) {
        String expire = s(u, "expireDate");
        return !expire.isEmpty() && !LocalDate.parse(expire).isBefore(LocalDate.now());
    }

    private static boolean is(Map<String, String> p, String param, JsonObject o, String field) {
        String v = p.getOrDefault(param, "");
        return v.isEmpty() || v.equals(s(o, field));
    }

    private JsonObject packRow(JsonObject pack, String uid) {
        JsonObject r = pack.deepCopy();
        r.remove("chapters");
        String id = s(pack, "id");
        r.addProperty("readcount", views.stream().filter(v -> v.packId().equals(id)).count());
        String tid = s(pack, "packTeacher");
        JsonObject t = teachers.get(tid);
        r.addProperty("reservecount", reserves.stream().filter(x -> x.endsWith("/" + tid)).count());
        if (t != null) {
            JsonObject info = t.deepCopy();
            info.addProperty("isReserved", reserves.contains(uid + "/" + tid) ? "1" : "0");
            r.add("teacherInfo", info);
        }
        return r;
    }

    private static JsonArray page(JsonArray list, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int from = (Math.max(1, Integer.parseInt(p.getOrDefault("pageNo", "1"))) - 1) * size;
        JsonArray r = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            r.add(list.get(i));
        }
        return r;
    }

    private static JsonObject catalog(JsonObject pack) {
        JsonArray chapters = new JsonArray();
        for (JsonElement e : arr(pack, "chapters")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement x : c.remove("sections").getAsJsonArray()) {
                JsonObject sec = x.getAsJsonObject();
                sec.remove("url");
                sec.remove("lessonnote");
                list.add(sec);
            }
            c.addProperty("packId", s(pack, "id"));
            c.add("sectionList", list);
            chapters.add(c);
        }
        JsonObject d = new JsonObject();
        d.add("chapterList", chapters);
        return d;
    }

    private JsonObject video(JsonObject pack, String sectionId, String uid) {
        JsonObject[] x = sections.get(sectionId);
        if (x == null || x[0] != pack) {
            return fail("1", "课时不存在");
        }
        views.add(new View(uid, s(pack, "id"), sectionId, now("yyyy-MM-dd HH:mm:ss")));
        JsonObject d = new JsonObject();
        d.addProperty("url", s(x[2], "url"));
        d.addProperty("lessonnote", s(x[2], "lessonnote"));
        return ok(null, d);
    }

    private JsonObject order(JsonObject type, boolean wechat) {
        JsonObject pay = seed.getAsJsonObject("pay");
        String orderNo = now("yyyyMMddHHmmss") + String.format("%04d", ++orderSeq);
        JsonObject d = new JsonObject();
        if (!wechat) {
            d.addProperty("subject", s(type, "name"));
            d.addProperty("body", "会员充值：" + s(type, "name"));
            d.addProperty("price", s(type, "price"));
            d.addProperty("orderNo", orderNo);
            d.addProperty("notify_url", s(pay, "notify_url"));
            d.addProperty("app_id", s(pay, "ali_app_id"));
            return d;
        }
        Map<String, String> w = new TreeMap<>();
        w.put("appid", s(pay, "wx_app_id"));
        w.put("partnerid", s(pay, "wx_partner_id"));
        w.put("prepayid", "wx" + orderNo);
        w.put("package", "Sign=WXPay");
        w.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        w.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest("MD5", text + "key=" + s(pay, "wx_key"))) {
            sign.append(String.format("%02X", b));
        }
        w.put("sign", sign.toString());
        d.add("wxResult", GSON.toJsonTree(w));
        return d;
    }

    private JsonObject messages(String name, JsonArray all, String uid, boolean ofTeachers) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (ofTeachers && !reserves.contains(uid + "/" + s(m, "teacherId"))) {
                continue;
            }
            m.addProperty("isRead", reads.contains(uid + "/" + s(m, "id")) ? "1" : "0");
            list.add(m);
        }
        JsonObject d = new JsonObject();
        d.add(name, list);
        return d;
    }

    private JsonObject text(String name) {
        JsonObject d = new JsonObject();
        d.add("content", seed.getAsJsonObject("texts").get(name));
        return d;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static JsonArray arr(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject r = fail("0", msg == null ? "成功" : msg);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static JsonObject fail(String status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }
}
