/*
 * SchoolServer: a stand-in for the school's server that the student app (com.calletra.student)
 * talks to at app_host (http://127.0.0.1:8090/weschoolmp). Written for this project because the
 * real server is not available. It answers the app's form POSTs from the data in stubs/school.json,
 * loaded once per instance, and keeps every change in memory while it runs (nothing is saved).
 * A GET (the update's download) gets the file of the same path under stubs/files.
 */
package schoolserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;

public class SchoolServer {
    public static final int PORT = 8090;
    public static final String CONTEXT = "/weschoolmp", DEFAULT_DATA = "stubs/school.json", FILES = "stubs/files";
    /** Paths whose values the app URL-encodes once more (URLUtil.UrlMapL) before the form encoding. */
    private static final Set<String> DOUBLE_ENCODED = Set.of("/AppInterface/studentLogin.html",
            "/Interface/studentBuy.html", "/AppInterface/paySuccess.html", "/AppOrderInfo/getOrderInfo.html");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The whole data tree (from school.json); tests may change it while the server runs. */
    public final JsonObject data;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private int tradeSeq;

    /** A bad request, answered with err 1 and this message. */
    @SuppressWarnings("serial")
    private static class Bad extends RuntimeException {
        Bad(String message) { super(message); }
    }

    private SchoolServer(JsonObject data, HttpServer server) { this.data = data; this.server = server; }

    /** Binds 127.0.0.1:8090, loads stubs/school.json and starts serving. */
    public static SchoolServer start() { return start(DEFAULT_DATA); }

    public static SchoolServer start(String dataPath) {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(Path.of(dataPath))).getAsJsonObject();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            SchoolServer s = new SchoolServer(data, http);
            http.createContext(CONTEXT, s::handle);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops at once and frees the port. */
    public void stop() { server.stop(0); }

    public JsonObject getData() { return data; }

    public static void main(String[] args) {
        String path = args.length > 0 ? args[0] : DEFAULT_DATA;
        start(path);
        System.out.println("SchoolServer listening on http://127.0.0.1:" + PORT + CONTEXT + " (data " + path + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
            if ("GET".equals(ex.getRequestMethod())) {
                sendFile(ex, Path.of(FILES, path));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (DOUBLE_ENCODED.contains(path)) p.replaceAll((k, v) -> decode(v));
            JsonObject answer;
            synchronized (this) {
                try {
                    answer = route(path, p);
                } catch (Bad b) {
                    answer = fail(b.getMessage());
                } catch (RuntimeException e) {
                    answer = fail("服务器内部错误: " + e);
                }
            }
            int status = answer == null ? 404 : 200;
            if (answer == null) answer = fail("接口不存在: " + path);
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        }
    }

    /** The file with its length, or 404 when there is none. */
    private static void sendFile(HttpExchange ex, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, Files.size(file));
        Files.copy(file, ex.getResponseBody());
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private JsonObject route(String path, Map<String, String> p) {
        return switch (path) {
            case "/AppInterface/studentLogin.html" -> login(p);
            case "/Interface/getStudentParent.html" -> ok(registInfo(invitation(p), null));
            case "/Interface/insertStudent.html" -> register(p);
            case "/AppInterface/studentNotice.html" -> notices(p);
            case "/AppInterface/studentTeacher.html" -> teachers(p);
            case "/Interface/studentScore.html" -> scores(p);
            case "/Interface/studentMailBox.html" -> mailBox(p);
            case "/Interface/studentSendMail.html" -> sendMail(p);
            case "/Interface/sendMailBoxToTeacher.html" -> replyMail(p);
            case "/Interface/feedBackStudent.html" -> feedback(p);
            case "/AppInterface/studentProduct.html" -> products(p);
            case "/Interface/studentBuy.html" -> buy(p);
            case "/AppOrderInfo/getOrderInfo.html" -> orderInfo(p);
            case "/AppInterface/paySuccess.html" -> paySuccess(p);
            case "/Interface/appInfoParent.html" -> version();
            default -> null;
        };
    }

    // ---- handlers ----

    private JsonObject login(Map<String, String> p) {
        JsonObject account = find(arr("accounts"), "username", p.get("username"));
        if (account == null || !str(account, "password").equals(p.get("password"))) return fail("用户名或密码错误");
        account.addProperty("xgToken", p.getOrDefault("xgToken", ""));
        JsonObject student = find(arr("students"), "id", str(account, "studentId"));
        if (student == null) {
            JsonObject r = fail("该账号尚未绑定学生");
            r.addProperty("err", 2);
            return r;
        }
        JsonObject cls = classOf(student), info = pick(student, "id", "studentNumber", "studentName", "realNum",
                "expTime", "paystate", "classesid", "createTime");
        info.add("username", account.get("username"));
        info.add("password", account.get("password"));
        copy(data.getAsJsonObject("school"), info, "dbname", "schoolid", "schoolname", "schoolnum", "provinceId");
        copy(cls, info, "gradeid", "gradename", "classesname");
        return ok(put(info, "isHuanXin", "0", "isJiaQun", "0"));
    }

    private JsonObject invitation(Map<String, String> p) {
        JsonObject inv = find(arr("invitations"), "invitedcode", need(p, "invitedcode"));
        if (inv == null) throw new Bad("邀请码不存在");
        return inv;
    }

    /** RegistInfo for an invitation (and the account made with it, if any). */
    private JsonObject registInfo(JsonObject inv, JsonObject account) {
        JsonObject student = student("id", str(inv, "studentId")), cls = classOf(student);
        JsonObject r = pick(student, "id", "studentNumber", "studentName", "createTime", "expTime", "paystate");
        List<JsonObject> teachers = list(cls.getAsJsonArray("teachers"));
        r.addProperty("teacherId", teachers.isEmpty() ? 0 : num(teachers.get(0), "id"));
        r.add("classesId", cls.get("classesid"));
        r.add("classes", cls.get("classesname"));
        copy(inv, r, "invitedcode", "phonenumber2");
        r.add("name", student.get("studentName"));
        if (account != null) copy(account, r, "username", "password");
        return r;
    }

    private JsonObject register(Map<String, String> p) {
        String username = need(p, "username"), password = need(p, "password");
        JsonObject inv = invitation(p);
        if (find(arr("accounts"), "username", username) != null) throw new Bad("该用户名已被注册");
        JsonObject account = obj("username", username, "password", password, "studentId", inv.get("studentId"),
                "name", p.getOrDefault("name", ""), "phonenumber2", p.getOrDefault("phonenumber2", ""),
                "createTime", now());
        arr("accounts").add(account);
        return ok(registInfo(inv, account));
    }

    private JsonObject notices(Map<String, String> p) {
        List<JsonObject> items = newestFirst(list(classOf(studentById(p)).getAsJsonArray("notices")),
                "date1", "iD");
        return ok(page(items, p, n -> pick(n, "iD", "type", "teacherID", "title", "content", "date1", "date2")));
    }

    private JsonObject teachers(Map<String, String> p) {
        return ok(page(list(classOf(student("studentNumber", need(p, "studentId"))).getAsJsonArray("teachers")), p,
                t -> obj("teacherName", t.get("name"), "tearcherNumber", t.get("phone"), "subjectName", t.get("subject"))));
    }

    private JsonObject scores(Map<String, String> p) {
        JsonObject cls = classOf(studentById(p));
        return ok(page(newestFirst(list(cls.getAsJsonArray("scores")), "createtime", "id"), p, s -> {
            JsonObject teacher = find(cls.getAsJsonArray("teachers"), "id", str(s, "teacherId"));
            JsonObject r = pick(s, "id", "title", "content", "createtime", "teacherId");
            return put(r, "receiveMSG", "", "receiveSMS", "", "name", teacher == null ? "" : str(teacher, "name"),
                    "classes", cls.get("classesname"));
        }));
    }

    private JsonObject mailBox(Map<String, String> p) {
        String studentId = str(studentById(p), "id");
        List<JsonObject> mails = list(arr("mails"));
        mails.removeIf(m -> !str(m, "studentId").equals(studentId));
        return ok(page(newestFirst(mails, "createtime", "id"), p, this::mailView));
    }

    /** A mail as EmailInfo: with studentName, rstate and its replies in mailSub. */
    private JsonObject mailView(JsonObject mail) {
        JsonObject r = pick(mail, "id", "studentId", "teacherId", "title", "createtime", "content");
        JsonObject student = find(arr("students"), "id", str(mail, "studentId"));
        JsonArray replies = mail.has("mailSub") ? mail.getAsJsonArray("mailSub").deepCopy() : new JsonArray();
        r.addProperty("studentName", student == null ? "" : str(student, "studentName"));
        r.addProperty("rstate", find(replies, "remark", "1") != null ? "1" : "0");
        r.add("mailSub", replies);
        return r;
    }

    private JsonObject sendMail(Map<String, String> p) {
        int teacherId = num(p, "teacherId");
        JsonObject student = studentById(p);
        JsonObject mail = obj("id", nextId(arr("mails")), "studentId", student.get("id"), "teacherId", teacherId,
                "title", need(p, "title"), "content", need(p, "content"), "createtime", now(), "rstate", "0",
                "mailSub", new JsonArray());
        arr("mails").add(mail);
        return ok(mailView(mail));
    }

    private JsonObject replyMail(Map<String, String> p) {
        int teacherId = num(p, "teacherId"), mailboxId = num(p, "mailboxId"), studentId = num(p, "studentId");
        JsonObject mail = find(arr("mails"), "id", String.valueOf(mailboxId));
        if (mail == null) throw new Bad("信件不存在");
        if (num(mail, "studentId") != studentId) throw new Bad("不能回复别人的信件");
        if (!mail.has("mailSub")) mail.add("mailSub", new JsonArray());
        int id = 1;
        for (JsonObject m : list(arr("mails"))) id = Math.max(id, nextId(m.getAsJsonArray("mailSub")));
        JsonObject reply = obj("id", id, "content", need(p, "content"), "createtime", now(), "remark", "0",
                "teacherId", teacherId, "studentId", studentId, "mailboxId", mailboxId);
        mail.getAsJsonArray("mailSub").add(reply);
        return ok(reply);
    }

    private JsonObject feedback(Map<String, String> p) {
        JsonObject item = obj("id", nextId(arr("feedback")), "studentId", num(p, "studentId"),
                "content", need(p, "content"), "createtime", now());
        arr("feedback").add(item);
        return ok(item);
    }

    private JsonObject products(Map<String, String> p) {
        String province = String.valueOf(num(p, "provinceId"));
        JsonArray out = new JsonArray();
        for (JsonObject prod : list(arr("products")))
            if (str(prod, "provinceId").equals(province))
                out.add(pick(prod, "id", "productType", "proMoney", "productName", "month"));
        return ok(out);
    }

    private JsonObject buy(Map<String, String> p) {
        String userName = need(p, "userName"), productType = need(p, "productType");
        double gold = money(p, "goldCount");
        account(userName);
        JsonObject student = student("studentNumber", need(p, "studentId"));
        if (find(arr("products"), "productType", productType) == null) throw new Bad("产品不存在");
        JsonObject order = obj("id", nextId(arr("orders")), "goldCount", gold, "underTime", now(), "state", "0",
                "productName", p.getOrDefault("productName", ""), "productType", productType, "userName", userName,
                "studentId", student.get("id"), "studentName", p.getOrDefault("studentName", str(student, "studentName")));
        arr("orders").add(order);
        return ok(order);
    }

    /** The order string for the payment service, with a new trade number. */
    private JsonObject orderInfo(Map<String, String> p) {
        String subject = need(p, "subjectStr");
        money(p, "total_amountStr");
        String tradeNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", ++tradeSeq);
        return ok(new JsonPrimitive("out_trade_no=" + tradeNo + "&subject=" + subject
                + "&total_amount=" + p.get("total_amountStr").trim()));
    }

    private JsonObject paySuccess(Map<String, String> p) {
        String username = need(p, "username"), productType = need(p, "productType");
        num(p, "schoolId");
        JsonObject student = find(arr("students"), "id", str(account(username), "studentId"));
        if (student == null) throw new Bad("该账号尚未绑定学生");
        JsonObject order = null; // the newest unpaid order of this user and type
        for (JsonObject o : list(arr("orders")))
            if (str(o, "userName").equals(username) && str(o, "productType").equals(productType)
                    && "0".equals(str(o, "state")) && (order == null || num(o, "id") > num(order, "id"))) order = o;
        if (order == null) throw new Bad("没有待支付的订单");
        JsonObject product = find(arr("products"), "productType", productType);
        if (product == null) throw new Bad("产品不存在");
        LocalDate base = LocalDate.now();
        try {
            LocalDate current = LocalDate.parse(str(student, "expTime"));
            if (current.isAfter(base)) base = current;
        } catch (RuntimeException noExpiryYet) { /* start from today */ }
        String expiry = base.plusMonths(num(product, "month")).toString();
        put(order, "state", "1", "payTime", now(), "saleNum", p.getOrDefault("saleNum", ""));
        put(student, "paystate", "1", "expTime", expiry);
        return ok(new JsonPrimitive(expiry));
    }

    private JsonObject version() {
        return obj("ret", 0, "msg", "ok", "data", pick(data.getAsJsonObject("version"), "versionCode", "filePath"));
    }

    // ---- helpers ----

    private static JsonObject ok(JsonElement payload) { return obj("err", 0, "errmsg", "ok", "data", payload); }

    private static JsonObject fail(String message) { return obj("err", 1, "errmsg", message, "data", JsonNull.INSTANCE); }

    /** An object from name, value pairs (values: JsonElement, Number, or anything as a string). */
    private static JsonObject obj(Object... pairs) { return put(new JsonObject(), pairs); }

    /** Sets name, value pairs on o, as obj does; returns o. */
    private static JsonObject put(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement e ? e.deepCopy()
                    : v instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** The top-level array under key, created when the data has none. */
    private JsonArray arr(String key) {
        if (!(data.get(key) instanceof JsonArray)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** First object in a whose field, read as a string, equals value. */
    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonObject o : list(a)) if (value != null && value.equals(str(o, field))) return o;
        return null;
    }

    private static JsonObject pick(JsonObject src, String... fields) {
        JsonObject r = new JsonObject();
        copy(src, r, fields);
        return r;
    }

    private static void copy(JsonObject src, JsonObject dst, String... fields) {
        for (String f : fields) if (src.has(f)) dst.add(f, src.get(f).deepCopy());
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String field) {
        try { return Integer.parseInt(str(o, field)); } catch (NumberFormatException e) { return 0; }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, String timeField, String idField) {
        items.sort(Comparator.comparing((JsonObject o) -> str(o, timeField)).thenComparing(o -> num(o, idField)).reversed());
        return items;
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isBlank()) throw new Bad("缺少参数 " + name);
        return v;
    }

    private static int num(Map<String, String> p, String name) {
        try { return Integer.parseInt(need(p, name).trim()); } catch (NumberFormatException e) { throw new Bad("参数 " + name + " 不是数字"); }
    }

    private static double money(Map<String, String> p, String name) {
        try { return Double.parseDouble(need(p, name).trim()); } catch (NumberFormatException e) { throw new Bad("参数 " + name + " 不是金额"); }
    }

    private static int nextId(JsonArray a) {
        int max = 0;
        for (JsonObject o : list(a)) max = Math.max(max, num(o, "id"));
        return max + 1;
    }

    /** The student whose id is the request's studentId. */
    private JsonObject studentById(Map<String, String> p) { return student("id", String.valueOf(num(p, "studentId"))); }

    private JsonObject student(String field, String value) {
        JsonObject s = find(arr("students"), field, value);
        if (s == null) throw new Bad("学生不存在");
        return s;
    }

    private JsonObject account(String username) {
        JsonObject a = find(arr("accounts"), "username", username);
        if (a == null) throw new Bad("用户不存在");
        return a;
    }

    private JsonObject classOf(JsonObject student) {
        JsonObject c = find(data.getAsJsonArray("classes"), "classesid", str(student, "classesid"));
        if (c == null) throw new Bad("学生没有班级");
        return c;
    }

    /** Page PageNow (from 1) of PageSize items, each shown through view. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> p, Function<JsonObject, JsonObject> view) {
        int pageNow = num(p, "PageNow"), pageSize = num(p, "PageSize");
        if (pageNow < 1 || pageSize < 1) throw new Bad("PageNow 和 PageSize 必须大于 0");
        JsonArray out = new JsonArray();
        long from = (long) (pageNow - 1) * pageSize;
        for (long i = from; i < Math.min(items.size(), from + pageSize); i++) out.add(view.apply(items.get((int) i)));
        return out;
    }

    private static String now() { return LocalDateTime.now().format(TIME); }
}
