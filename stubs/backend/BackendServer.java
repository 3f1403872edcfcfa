package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that
 * answers every path of com.galdalia.dgk.net.ApiClient and hzgo.api.ApiService. Requests are
 * JSON posts of a request entry; replies are the envelope {Ret, Msg, Err, Result}. State lives in
 * memory, seeded from backend-data.json (or a data file named on the command line). The SMS
 * gateway is this server's log: each login code is written there.
 *
 * Run on its own: java backend.BackendServer [port] [data file]
 */
public class BackendServer {

    static final int RET_SUCCESS = 0;
    static final int RET_FAILED = 1;
    static final int RET_TOKEN_EXPIRED = -100;
    static final int PAGE_SIZE = 5;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private final HttpServer http;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final JsonObject config;
    private final JsonArray users;
    private final JsonArray products;
    private final JsonArray banners;
    private final JsonArray faqs;
    private final JsonArray messages;
    private final JsonArray orders;
    private final JsonObject pricing;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> readMessages = new HashSet<>();
    private final JsonArray feedback = new JsonArray();
    private final JsonArray events = new JsonArray();
    private int orderSeq;

    public BackendServer(int port, JsonObject data) throws IOException {
        config = data.getAsJsonObject("config");
        users = data.getAsJsonArray("users");
        products = data.getAsJsonArray("products");
        banners = data.getAsJsonArray("banners");
        faqs = data.getAsJsonArray("faqs");
        messages = data.getAsJsonArray("messages");
        orders = data.getAsJsonArray("orders");
        pricing = data.getAsJsonObject("pricing");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /**
     * The bundled data; a given data file replaces the parts it holds (for example only "config").
     */
    public static JsonObject loadData(String file) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (file != null) {
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> part : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    data.add(part.getKey(), part.getValue());
                }
            }
        }
        return data;
    }

    /**
     * Starts a server on a free loopback port (port 0) or the given one.
     */
    public static BackendServer start(int port, String dataFile) throws IOException {
        BackendServer server = new BackendServer(port, loadData(dataFile));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("backend listening on " + server.baseUrl());
    }

    /**
     * The base URL to give the app through the api.base.url setting.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/asp/";
    }

    public List<String> log() {
        return new ArrayList<>(log);
    }

    public void stop() {
        http.stop(0);
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    /**
     * A failure reply: Ret and a message for the user.
     */
    static class Failure extends Exception {
        final int ret;

        Failure(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/asp/", "");
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            JsonElement result;
            synchronized (this) {
                result = route(path, request);
            }
            reply.addProperty("Ret", RET_SUCCESS);
            reply.addProperty("Msg", "ok");
            reply.add("Result", result);
        } catch (Failure failure) {
            reply.addProperty("Ret", failure.ret);
            reply.addProperty("Msg", failure.getMessage());
            reply.add("Result", new JsonObject());
        } catch (RuntimeException e) {
            reply.addProperty("Ret", RET_FAILED);
            reply.addProperty("Msg", "bad request: " + e.getMessage());
            reply.add("Result", new JsonObject());
        }
        reply.addProperty("Err", "");
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String path, JsonObject req) throws Failure {
        switch (path) {
            case "config/dgkconfig":
                return config;
            case "vcode/getquickloginvcode":
                return sendCode(req);
            case "login/quicklogin":
                return codeLogin(req);
            case "login/pwdlogin":
                return passwordLogin(req);
            case "login/slientlogin":
                return loginResult(requireUser(req));
            case "image/banner":
                return banners(req);
            case "product/indexproduct":
                return productPage(req, "IndexSort");
            case "product/loanproduct":
                return productPage(req, "LoanSort");
            case "product/productinfo":
                return product(intField(req, "ProductId"));
            case "question/list":
                return faqs;
            case "suggest/send":
                return saveFeedback(req);
            case "msg/unreadmsgcount":
                return unreadCount(user(req));
            case "msg/list":
                return messagePage(user(req), req);
            case "msg/updateisread":
                return markRead(user(req), intField(req, "MsgId"));
            case "statistics/urlload":
            case "statistics/urldown":
            case "statistics/urlregister":
                return recordEvent(path, req);
            case "order/price":
                return price(requireUser(req), req);
            case "order/save":
                return saveOrder(requireUser(req), req);
            case "order/list":
                return orderLists(user(req));
            case "order/info":
                return orderInfo(requireUser(req), stringField(req, "OrderNo"));
            case "ocr/saveocrinfo":
                return saveOcr(requireUser(req), req);
            default:
                throw new Failure(RET_FAILED, "unknown path " + path);
        }
    }

    // ---------------------------------------------------------------- users and sessions

    /**
     * The user the token names; null without a token. An unknown token has expired.
     */
    private JsonObject user(JsonObject req) throws Failure {
        String token = stringField(req, "Token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        Integer uid = tokens.get(token);
        if (uid == null) {
            throw new Failure(RET_TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return findBy(users, "Uid", uid);
    }

    private JsonObject requireUser(JsonObject req) throws Failure {
        JsonObject user = user(req);
        if (user == null) {
            throw new Failure(RET_TOKEN_EXPIRED, "请先登录");
        }
        return user;
    }

    private JsonElement sendCode(JsonObject req) throws Failure {
        String phone = stringField(req, "Account");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Failure(RET_FAILED, "手机号格式有误");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        log("SMS to " + phone + ": code " + code);
        return new JsonObject();
    }

    private JsonElement codeLogin(JsonObject req) throws Failure {
        String phone = stringField(req, "Account");
        String code = stringField(req, "Vcode");
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            throw new Failure(RET_FAILED, "验证码错误");
        }
        codes.remove(phone);
        JsonObject user = findBy(users, "Account", phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("Uid", users.size() + 1);
            user.addProperty("Account", phone);
            user.addProperty("Ucode", "U" + (100000 + users.size() + 1));
            user.addProperty("IsOcr", 0);
            user.addProperty("HasOrder", 0);
            users.add(user);
            log("new user " + phone);
        }
        return login(user, req);
    }

    private JsonElement passwordLogin(JsonObject req) throws Failure {
        JsonObject user = findBy(users, "Account", stringField(req, "Account"));
        if (user == null || !user.has("Pwd") || !user.get("Pwd").getAsString().equals(stringField(req, "Pwd"))) {
            throw new Failure(RET_FAILED, "账号或密码错误");
        }
        return login(user, req);
    }

    private JsonElement login(JsonObject user, JsonObject req) {
        for (String key : new String[]{"Address", "Location"}) {
            String value = stringField(req, key);
            if (value != null && !value.isEmpty()) {
                user.addProperty(key, value);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("Uid").getAsInt());
        user.addProperty("Utoken", token);
        log("login " + user.get("Account").getAsString());
        return loginResult(user);
    }

    private JsonElement loginResult(JsonObject user) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"Uid", "Ucode", "Utoken", "Address", "Location", "IsOcr", "HasOrder"}) {
            result.add(key, user.get(key));
        }
        return result;
    }

    private JsonElement saveOcr(JsonObject user, JsonObject req) throws Failure {
        JsonObject info = req.getAsJsonObject("OcrInfo");
        if (info == null || stringField(info, "UrlFrontcard") == null || stringField(info, "UrlBackcard") == null) {
            throw new Failure(RET_FAILED, "请完善实名信息");
        }
        user.addProperty("Name", stringField(info, "UrlFrontcard"));
        user.addProperty("CardId", stringField(info, "UrlBackcard"));
        user.addProperty("IsOcr", 1);
        log("real name saved for " + user.get("Account").getAsString());
        return new JsonObject();
    }

    // ---------------------------------------------------------------- content

    private JsonElement banners(JsonObject req) {
        JsonArray result = new JsonArray();
        for (JsonElement e : sorted(banners, "Sort")) {
            JsonObject banner = e.getAsJsonObject();
            if ("1".equals(stringField(banner, "IsUsed"))
                    && banner.get("ShowLocation").getAsString().equals(stringField(req, "ShowLocation"))) {
                result.add(banner);
            }
        }
        return result;
    }

    private JsonElement productPage(JsonObject req, String sortKey) {
        List<JsonElement> used = new ArrayList<>();
        for (JsonElement e : sorted(products, sortKey)) {
            if ("1".equals(stringField(e.getAsJsonObject(), "IsUsed"))) {
                used.add(e);
            }
        }
        return page(used, intField(req, "Page"));
    }

    private JsonElement product(int id) throws Failure {
        JsonObject product = findBy(products, "Id", id);
        if (product == null) {
            throw new Failure(RET_FAILED, "产品不存在");
        }
        return product;
    }

    private JsonElement saveFeedback(JsonObject req) throws Failure {
        String suggest = stringField(req, "Suggest");
        if (suggest == null || suggest.trim().isEmpty()) {
            throw new Failure(RET_FAILED, "请输入反馈内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("Suggest", suggest);
        row.addProperty("Relation", stringField(req, "Relation"));
        row.addProperty("Account", stringField(req, "Account"));
        row.addProperty("CreateTime", now());
        feedback.add(row);
        log("feedback: " + suggest);
        return new JsonObject();
    }

    public JsonArray feedback() {
        return feedback.deepCopy();
    }

    private JsonElement recordEvent(String path, JsonObject req) {
        JsonObject row = new JsonObject();
        row.addProperty("Kind", path.substring(path.indexOf('/') + 1));
        row.addProperty("ProductId", intField(req, "ProductId"));
        row.addProperty("Token", stringField(req, "Token"));
        row.addProperty("Time", now());
        events.add(row);
        log("event " + row);
        return new JsonObject();
    }

    public JsonArray events() {
        return events.deepCopy();
    }

    // ---------------------------------------------------------------- messages

    /**
     * A user's messages and the broadcast ones (Uid 0), newest first, with this user's read flags.
     */
    private List<JsonElement> messagesOf(JsonObject user) {
        int uid = user == null ? 0 : user.get("Uid").getAsInt();
        List<JsonElement> result = new ArrayList<>();
        for (JsonElement e : messages) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            int owner = message.get("Uid").getAsInt();
            if (owner == 0 || owner == uid) {
                message.addProperty("IsRead", readMessages.contains(uid + ":" + message.get("Id").getAsInt()) ? "READ" : "UNREAD");
                result.add(message);
            }
        }
        Collections.sort(result, (a, b) -> b.getAsJsonObject().get("CreateDate").getAsString()
                .compareTo(a.getAsJsonObject().get("CreateDate").getAsString()));
        return result;
    }

    private JsonElement unreadCount(JsonObject user) {
        int count = 0;
        for (JsonElement e : messagesOf(user)) {
            if ("UNREAD".equals(e.getAsJsonObject().get("IsRead").getAsString())) {
                count++;
            }
        }
        return gson.toJsonTree(count);
    }

    private JsonElement messagePage(JsonObject user, JsonObject req) {
        return page(messagesOf(user), intField(req, "Page"));
    }

    private JsonElement markRead(JsonObject user, int id) throws Failure {
        for (JsonElement e : messagesOf(user)) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                readMessages.add((user == null ? 0 : user.get("Uid").getAsInt()) + ":" + id);
                return new JsonObject();
            }
        }
        throw new Failure(RET_FAILED, "消息不存在");
    }

    // ---------------------------------------------------------------- orders

    /**
     * The base price of the model (or the default), times the factor of each chosen grade.
     */
    private int computePrice(String model, JsonObject grades) throws Failure {
        JsonObject base = pricing.getAsJsonObject("base");
        double price = (model != null && base.has(model) ? base.get(model) : base.get("default")).getAsDouble();
        JsonObject factors = pricing.getAsJsonObject("factors");
        for (String key : factors.keySet()) {
            JsonArray options = factors.getAsJsonArray(key);
            int grade = grades.has(key) ? grades.get(key).getAsInt() : 0;
            if (grade < 1 || grade > options.size()) {
                throw new Failure(RET_FAILED, "评估条件不完整");
            }
            price *= options.get(grade - 1).getAsDouble();
        }
        return (int) Math.round(price);
    }

    private JsonElement price(JsonObject user, JsonObject req) throws Failure {
        JsonObject info = req.getAsJsonObject("MobileInfo");
        if (info == null) {
            throw new Failure(RET_FAILED, "评估条件不完整");
        }
        int price = computePrice(stringField(req, "MobileType"), info);
        log("price " + info + " -> " + price);
        return gson.toJsonTree(price);
    }

    private JsonElement saveOrder(JsonObject user, JsonObject req) throws Failure {
        JsonObject info = req.getAsJsonObject("OrderInfo");
        if (info == null || stringField(info, "Linkman") == null || stringField(info, "LinkTel") == null
                || stringField(info, "LinkAddress") == null) {
            throw new Failure(RET_FAILED, "请完善联系信息");
        }
        String now = now();
        JsonObject order = new JsonObject();
        order.addProperty("OrderNo", "HZ" + now.replaceAll("\\D", "").substring(0, 14) + String.format("%03d", ++orderSeq));
        order.addProperty("Uid", user.get("Uid").getAsInt());
        order.addProperty("OrderStatus", "COMMIT");
        order.addProperty("OrderType", intField(info, "OrderType"));
        order.addProperty("MobileType", intField(info, "OrderType") == 1 ? stringField(req, "MobileType") : null);
        order.addProperty("Price", String.valueOf(intField(info, "Price")));
        for (String key : new String[]{"Linkman", "LinkTel", "LinkArea", "LinkAddress"}) {
            order.addProperty(key, stringField(info, key));
        }
        for (String key : new String[]{"Frame", "Glass", "Screen", "Repair"}) {
            order.addProperty(key, intField(info, key));
        }
        order.addProperty("CommitTime", now);
        orders.add(order);
        user.addProperty("HasOrder", 1);
        log("order saved " + order.get("OrderNo").getAsString());
        JsonObject result = new JsonObject();
        result.add("OrderNo", order.get("OrderNo"));
        result.add("OrderStatus", order.get("OrderStatus"));
        return result;
    }

    private JsonElement orderLists(JsonObject user) {
        JsonArray all = new JsonArray();
        JsonArray finished = new JsonArray();
        JsonArray unfinished = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (user == null || order.get("Uid").getAsInt() != user.get("Uid").getAsInt()) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"OrderNo", "OrderStatus", "OrderType", "MobileType", "Price"}) {
                item.add(key, order.get(key));
            }
            all.add(item);
            ("FINISH".equals(order.get("OrderStatus").getAsString()) ? finished : unfinished).add(item);
        }
        JsonObject result = new JsonObject();
        result.add("All", all);
        result.add("Finished", finished);
        result.add("Unfinished", unfinished);
        return result;
    }

    private JsonElement orderInfo(JsonObject user, String orderNo) throws Failure {
        JsonObject order = findBy(orders, "OrderNo", orderNo);
        if (order == null || order.get("Uid").getAsInt() != user.get("Uid").getAsInt()) {
            throw new Failure(RET_FAILED, "订单不存在");
        }
        return order;
    }

    // ---------------------------------------------------------------- helpers

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(8)).truncatedTo(ChronoUnit.SECONDS)
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static String stringField(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int intField(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static JsonObject findBy(JsonArray array, String key, Object value) {
        for (JsonElement e : array) {
            JsonObject object = e.getAsJsonObject();
            String field = stringField(object, key);
            if (field != null && field.equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    private static List<JsonElement> sorted(JsonArray array, final String key) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        Collections.sort(list, (a, b) -> Integer.compare(intField(a.getAsJsonObject(), key), intField(b.getAsJsonObject(), key)));
        return list;
    }

    /**
     * One page (1-based) of PAGE_SIZE items; a page past the end is empty.
     */
    private static JsonArray page(List<JsonElement> items, int page) {
        JsonArray result = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(from + PAGE_SIZE, items.size()); i++) {
            result.add(items.get(i));
        }
        return result;
    }
}
