/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server answering every endpoint
 * of AppVersionService from an in-memory store seeded from /backend/seed.json. Replies are
 * {"code":..,"data":..,"errorMsg":..}; 200 is success. User endpoints need the token from the
 * Authorization header and answer HTTP 401 without a valid one.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    public static final int SUCCESS = 200;
    public static final int FAILURE = 400;

    // ---- seed data (field names as in seed.json) ----

    static class Category { String id; String title; String img; int orderBy; }

    static class Product {
        String id, categoryId, name, img, brieflyDesc, labels, leftLabels, productTypes, linkUrl;
        String price, priceOld, cycle, applyCondition, materiaScience, contents;
        int applyNum, initVal, quotaMin, quotaMax, termMin, termMax, repaymentType;
        double interestRate;
        boolean recommend;
        /** The product sends applicants to its linkUrl instead of taking the order here. */
        boolean sendsToLink;
        List<String> tjIds;
    }

    static class TextBook { String id; String title; String img; String jumpUrl; }

    static class Banner { String id; String title; String img; String jumpUrl; }

    static class Seed {
        List<Category> categories;
        List<Product> products;
        List<TextBook> textbooks;
        List<Banner> banners;
        Map<String, String> contact;
        Map<String, String> version;
        String calculatorUrl;
        List<Map<String, String>> welcomeNotices;
    }

    // ---- runtime state ----

    static class Notice { String id; String title; String msgContent; String createTime; boolean readFlag; }

    /** Serialized as the app's ProductEntity (an apply-record row). */
    static class Order { String id; String pid; String name; String img; int money; int dayNum; String createTime; String status; }

    static class User {
        String userId, phone, pwd, name, idNum, token;
        Integer socialType, cultureType, isCredit, creditRecordType, liabilitiesType, isLoanRecord, loanUseType;
        final List<Notice> notices = new ArrayList<>(); // newest first
        final List<Order> orders = new ArrayList<>();   // newest first
    }

    static class Reply {
        final int code; final Object data; final String errorMsg;
        Reply(int code, Object data, String errorMsg) { this.code = code; this.data = data; this.errorMsg = errorMsg; }
    }

    /** One request: its parameters (query and form) and the user its token names, if any. */
    static class Call {
        final Map<String, String> params; final Map<String, String> headers; final User user;
        Call(Map<String, String> params, Map<String, String> headers, User user) {
            this.params = params; this.headers = headers; this.user = user;
        }
        String param(String name) {
            String v = params.get(name);
            if (v == null) throw new IllegalArgumentException("missing " + name);
            return v;
        }
        int intParam(String name) { return Integer.parseInt(param(name).trim()); }
    }

    interface Endpoint { Reply call(Call c); }

    static class Route {
        final String method; final boolean needsUser; final boolean list; final Endpoint endpoint;
        Route(String method, boolean needsUser, boolean list, Endpoint endpoint) {
            this.method = method; this.needsUser = needsUser; this.list = list; this.endpoint = endpoint;
        }
    }

    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Seed seed;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Integer> productClicks = new HashMap<>();
    private final Map<String, Integer> textBookClicks = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>(); // phone -> unused code
    private final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code sent
    private final List<String[]> activations = new ArrayList<>();     // {guid, yyyyMMdd}
    private Map<String, String> lastHeaders = new HashMap<>();
    private int nextUserId = 10001;
    private int nextId = 1;
    private HttpServer http;

    private BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) throw new IllegalStateException("/backend/seed.json not on the classpath");
        seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        for (Product p : seed.products) products.put(p.id, p);
        defineRoutes();
    }

    // ---- public API for tests and main ----

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static BackendServer start(int port) {
        BackendServer server = new BackendServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    public synchronized int activationCount() { return activations.size(); }

    /** Authorization, Platform and appinfo of the last request (those it carried). */
    public synchronized Map<String, String> lastHeaders() { return new HashMap<>(lastHeaders); }

    public synchronized int clickCount(String productId) {
        Integer n = productClicks.get(productId);
        return n == null ? 0 : n;
    }

    public synchronized int textBookClickCount(String textBookId) {
        Integer n = textBookClicks.get(textBookId);
        return n == null ? 0 : n;
    }

    /** A user's stored fields (null when no such user), plus orderCount and unreadCount. */
    public synchronized Map<String, Object> userFields(String phone) {
        User u = usersByPhone.get(phone);
        if (u == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("phone", u.phone);
        m.put("password", u.pwd);
        m.put("token", u.token);
        m.put("name", u.name);
        m.put("idNum", u.idNum);
        m.put("socialType", u.socialType);
        m.put("cultureType", u.cultureType);
        m.put("isCredit", u.isCredit);
        m.put("creditRecordType", u.creditRecordType);
        m.put("liabilitiesType", u.liabilitiesType);
        m.put("isLoanRecord", u.isLoanRecord);
        m.put("loanUseType", u.loanUseType);
        m.put("orderCount", u.orders.size());
        m.put("unreadCount", unread(u));
        return m;
    }

    public synchronized void setAndroidVersion(String version) { seed.version.put("AndroidVersion", version); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    // ---- endpoints ----

    private void defineRoutes() {
        // Sys
        route("GET", "/api/Sys/GetAppVersion", false, false, c -> ok(seed.version));
        route("GET", "/api/Sys/GetGuid", false, false, c -> ok(UUID.randomUUID().toString()));
        route("POST", "/api/Sys/AddActivation", false, false, this::addActivation);
        route("GET", "/api/Sys/GetCategoryList", false, true, c -> ok(seed.categories));
        route("GET", "/api/Sys/GetTopList", false, true, c -> ok(seed.banners));
        route("GET", "/api/Sys/GetSysInfo", false, false, c -> ok(seed.contact));
        route("GET", "/api/Sys/GetHomeProductList", false, true, this::homeProducts);
        route("GET", "/api/Sys/GetTextBookList", false, true,
                c -> ok(page(seed.textbooks, c.intParam("page"), c.intParam("size"))));
        route("POST", "/api/Sys/ClickTextBook", false, false, this::clickTextBook);
        route("GET", "/api/Sys/GetMyMsg", true, true,
                c -> ok(page(c.user.notices, c.intParam("page"), c.intParam("size"))));
        route("GET", "/api/Sys/GetMyMsgCount", true, false, c -> ok(unread(c.user)));
        route("POST", "/api/Sys/ReadMsg", true, false, this::readMsg);
        route("POST", "/api/Sys/DelMsg", true, false, this::delMsg);
        // Product
        route("GET", "/api/Product/GetProductList", false, true, this::productList);
        route("POST", "/api/Product/ProductLog", false, false, this::productLog);
        route("POST", "/api/Product/ProductDetailById", false, false, this::productDetail);
        route("POST", "/api/Product/AddApply", false, false, this::addApply);
        // User
        route("POST", "/api/User/SendSms", false, false, this::sendSms);
        route("POST", "/api/User/Login", false, false, this::login);
        route("POST", "/api/User/LoginPwd", false, false, this::loginPwd);
        route("POST", "/api/User/UpPwd", false, false, this::resetPwd);
        route("POST", "/api/User/UpdatePwd", true, false, this::updatePwd);
        route("GET", "/api/User/GetUserInfo", true, false, c -> ok(userInfo(c.user)));
        route("GET", "/api/User/GetUserOrders", true, true, c -> ok(c.user.orders));
        route("GET", "/api/User/GetMenuUrl", true, false, c -> ok(seed.calculatorUrl));
        route("POST", "/api/User/UpUserInfo", true, false, this::upUserInfo);
        route("POST", "/api/User/UpSocialType", true, false, this::upSocialType);
        route("POST", "/api/User/UpCreditInfo", true, false, this::upCreditInfo);
    }

    private void route(String method, String path, boolean needsUser, boolean list, Endpoint e) {
        routes.put(path, new Route(method, needsUser, list, e));
    }

    private Reply addActivation(Call c) {
        String appinfo = c.headers.get("appinfo");
        String guid;
        try {
            JsonElement info = appinfo == null ? null : new JsonParser().parse(appinfo);
            JsonElement g = info != null && info.isJsonObject() ? info.getAsJsonObject().get("guid") : null;
            guid = g == null || g.isJsonNull() ? null : g.getAsString();
        } catch (RuntimeException e) {
            guid = null;
        }
        if (guid == null) return fail("缺少设备信息");
        activations.add(new String[]{guid, new SimpleDateFormat("yyyyMMdd").format(new Date())});
        return ok(true);
    }

    private Reply sendSms(Call c) {
        String phone = c.param("phone");
        if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[sms] " + phone + " -> " + code);
        return ok("验证码已发送");
    }

    /** True when code is the unused code last sent to phone; a matching code is used up. */
    private boolean takeCode(String phone, String code) {
        String expected = pendingCodes.get(phone);
        if (expected == null || !expected.equals(code)) return false;
        pendingCodes.remove(phone);
        return true;
    }

    private Reply login(Call c) {
        String phone = c.param("phone");
        if (!takeCode(phone, c.param("code"))) return fail("验证码错误");
        User u = usersByPhone.get(phone);
        if (u == null) u = createUser(phone);
        return ok(issueToken(u));
    }

    private Reply loginPwd(Call c) {
        User u = usersByPhone.get(c.param("phone"));
        if (u == null || u.pwd == null || !u.pwd.equals(c.param("pwd"))) return fail("账号或密码错误");
        return ok(issueToken(u));
    }

    /** Forgot password: the SMS code proves the phone, so an unknown phone gets an account. */
    private Reply resetPwd(Call c) {
        String phone = c.param("phone");
        String pwd = c.param("pwd");
        if (!takeCode(phone, c.param("code"))) return fail("验证码错误");
        if (pwd.isEmpty()) return fail("密码不能为空");
        User u = usersByPhone.get(phone);
        if (u == null) u = createUser(phone);
        u.pwd = pwd;
        return ok("密码重置成功");
    }

    private Reply updatePwd(Call c) {
        String pwd = c.param("pwd");
        if (c.user.pwd == null || !c.user.pwd.equals(c.param("oldpwd"))) return fail("原密码错误");
        if (pwd.isEmpty()) return fail("密码不能为空");
        c.user.pwd = pwd;
        return ok("密码修改成功");
    }

    private User createUser(String phone) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.phone = phone;
        long now = System.currentTimeMillis();
        int i = 0;
        for (Map<String, String> w : seed.welcomeNotices) {
            Notice n = new Notice();
            n.id = "m" + nextId++;
            n.title = w.get("title");
            n.msgContent = w.get("msgContent");
            n.createTime = new SimpleDateFormat(TIME).format(new Date(now - 60000L * i++));
            u.notices.add(n);
        }
        usersByPhone.put(phone, u);
        return u;
    }

    /** A new token replaces the user's previous one. */
    private Map<String, String> issueToken(User u) {
        if (u.token != null) usersByToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("token", u.token);
        return m;
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("socialType", u.socialType);
        Map<String, Object> detail = null;
        if (u.cultureType != null || u.isCredit != null || u.creditRecordType != null
                || u.liabilitiesType != null || u.isLoanRecord != null || u.loanUseType != null) {
            detail = new LinkedHashMap<>();
            detail.put("cultureType", u.cultureType);
            detail.put("isCredit", u.isCredit);
            detail.put("creditRecordType", u.creditRecordType);
            detail.put("liabilitiesType", u.liabilitiesType);
            detail.put("isLoanRecord", u.isLoanRecord);
            detail.put("loanUseType", u.loanUseType);
        }
        Map<String, Object> order = null;
        if (!u.orders.isEmpty()) {
            Order o = u.orders.get(0);
            order = new LinkedHashMap<>();
            order.put("pic", o.img);
            order.put("name", u.phone);
            order.put("compr", "申请" + o.name + " " + o.money + "元");
            order.put("pid", o.pid);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userInfo", info);
        m.put("userDetail", detail);
        m.put("orderInfo", order);
        return m;
    }

    private Reply upUserInfo(Call c) {
        String type = c.param("UpdateType");
        String val = c.param("UpdateVal");
        if (type.equals("name")) c.user.name = val;
        else if (type.equals("idnum")) c.user.idNum = val;
        else return fail("未知的修改类型");
        return ok(true);
    }

    private Reply upSocialType(Call c) {
        if (!c.param("UpdateType").equals("socialtype")) return fail("未知的修改类型");
        c.user.socialType = c.intParam("UpdateVal");
        return ok(true);
    }

    private Reply upCreditInfo(Call c) {
        String type = c.param("UpdateType");
        int val = c.intParam("UpdateVal");
        User u = c.user;
        switch (type) {
            case "loanusetype": u.loanUseType = val; break;
            case "liabilitiestype": u.liabilitiesType = val; break;
            case "creditrecordtype": u.creditRecordType = val; break;
            case "credit": u.isCredit = val; break;
            case "culturetype": u.cultureType = val; break;
            case "loanrecord": u.isLoanRecord = val; break;
            default: return fail("未知的修改类型");
        }
        return ok(true);
    }

    private int unread(User u) {
        int n = 0;
        for (Notice notice : u.notices) if (!notice.readFlag) n++;
        return n;
    }

    private Notice findNotice(User u, String id) {
        for (Notice n : u.notices) if (n.id.equals(id)) return n;
        return null;
    }

    private Reply readMsg(Call c) {
        Notice n = findNotice(c.user, c.param("msgId"));
        if (n == null) return fail("消息不存在");
        n.readFlag = true;
        return ok(true);
    }

    private Reply delMsg(Call c) {
        Notice n = findNotice(c.user, c.param("msgId"));
        if (n == null) return fail("消息不存在");
        c.user.notices.remove(n);
        return ok(true);
    }

    /** The product as the app's HomePageProductEntity. */
    private Map<String, Object> productJson(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("name", p.name);
        m.put("img", p.img);
        m.put("brieflyDesc", p.brieflyDesc);
        m.put("labels", p.labels);
        m.put("leftLabels", p.leftLabels);
        m.put("productTypes", p.productTypes);
        m.put("linkUrl", p.linkUrl);
        m.put("price", p.price);
        m.put("priceOld", p.priceOld);
        m.put("cycle", p.cycle);
        m.put("applyNum", p.applyNum);
        m.put("initVal", p.initVal);
        m.put("quotaMin", p.quotaMin);
        m.put("quotaMax", p.quotaMax);
        m.put("interestRate", p.interestRate);
        m.put("termMin", p.termMin);
        m.put("termMax", p.termMax);
        m.put("repaymentType", p.repaymentType);
        return m;
    }

    private Reply homeProducts(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Product p : products.values()) if (p.recommend) out.add(productJson(p));
        return ok(out);
    }

    /**
     * Two query forms share this endpoint: page/size/categoryId ("0" = all) and type/min/max
     * (type -1 = all, else productTypes containing |type|; min/max 0 = no bound, else the quota
     * range must overlap). Paged only when page and size are sent.
     */
    private Reply productList(Call c) {
        String categoryId = c.params.get("categoryId");
        if (categoryId != null && !categoryId.equals("0") && !categoryExists(categoryId)) return fail("分类不存在");
        int type = c.params.containsKey("type") ? c.intParam("type") : -1;
        int min = c.params.containsKey("min") ? c.intParam("min") : 0;
        int max = c.params.containsKey("max") ? c.intParam("max") : 0;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Product p : products.values()) {
            if (categoryId != null && !categoryId.equals("0") && !categoryId.equals(p.categoryId)) continue;
            if (type != -1 && !p.productTypes.contains("|" + type + "|")) continue;
            if (min > 0 && p.quotaMax < min) continue;
            if (max > 0 && p.quotaMin > max) continue;
            out.add(productJson(p));
        }
        if (c.params.containsKey("page") || c.params.containsKey("size")) {
            out = page(out, c.intParam("page"), c.intParam("size"));
        }
        return ok(out);
    }

    private boolean categoryExists(String id) {
        for (Category cat : seed.categories) if (cat.id.equals(id)) return true;
        return false;
    }

    private Reply productLog(Call c) {
        String id = c.param("ProductId");
        if (!products.containsKey(id)) return fail("产品不存在");
        productClicks.put(id, clickCount(id) + 1);
        return ok(true);
    }

    private Reply productDetail(Call c) {
        Product p = products.get(c.param("id"));
        if (p == null) return fail("产品不存在");
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("applyCondition", p.applyCondition);
        details.put("materiaScience", p.materiaScience);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("contents", p.contents);
        info.put("linkUrl", p.linkUrl);
        List<Map<String, Object>> tj = null;
        if (p.tjIds != null) {
            tj = new ArrayList<>();
            for (String id : p.tjIds) if (products.containsKey(id)) tj.add(productJson(products.get(id)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("entity", productJson(p));
        m.put("detailsEntity", details);
        m.put("detaiInfo", info);
        m.put("tjList", tj);
        return ok(m);
    }

    private Reply clickTextBook(Call c) {
        String id = c.param("tId");
        boolean known = false;
        for (TextBook t : seed.textbooks) if (t.id.equals(id)) known = true;
        if (!known) return fail("教材不存在");
        textBookClicks.put(id, textBookClickCount(id) + 1);
        return ok(true);
    }

    /** 1001 not logged in, 1002 profile incomplete, 1003 go to the product's link, 1000 order taken. */
    private Reply addApply(Call c) {
        Product p = products.get(c.param("ProductId"));
        int money = c.intParam("money");
        int dayNum = c.intParam("daynum");
        if (c.user == null) return ok(applyResult(false, 1001));
        if (p == null) return fail("产品不存在");
        if (isEmpty(c.user.name) || isEmpty(c.user.idNum)) return ok(applyResult(false, 1002));
        if (p.sendsToLink) return ok(applyResult(true, 1003));
        Order o = new Order();
        o.id = "o" + nextId++;
        o.pid = p.id;
        o.name = p.name;
        o.img = p.img;
        o.money = money;
        o.dayNum = dayNum;
        o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o.status = "审核中";
        c.user.orders.add(0, o);
        p.applyNum++;
        return ok(applyResult(true, 1000));
    }

    private static Map<String, Object> applyResult(boolean flag, int error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", flag);
        m.put("error", error);
        return m;
    }

    private static boolean isEmpty(String s) { return s == null || s.trim().isEmpty(); }

    /** Page 1 is the first; a page past the end is empty. */
    private static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1 || size < 1) throw new IllegalArgumentException("bad page");
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Reply ok(Object data) { return new Reply(SUCCESS, data, null); }

    private static Reply fail(String msg) { return new Reply(FAILURE, null, msg); }

    // ---- HTTP plumbing ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> headers = new HashMap<>();
            for (String name : new String[]{"Authorization", "Platform", "appinfo"}) {
                String v = ex.getRequestHeaders().getFirst(name);
                if (v != null) headers.put(name, v);
            }
            lastHeaders = headers;

            Route route = routes.get(ex.getRequestURI().getPath());
            if (route == null) { send(ex, 404, null); return; }
            if (!route.method.equals(ex.getRequestMethod())) { send(ex, 405, null); return; }

            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = readBody(ex.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params);

            String token = headers.get("Authorization");
            User user = token == null ? null : usersByToken.get(token);
            if (route.needsUser && user == null) { send(ex, 401, "{\"code\":401,\"errorMsg\":\"请先登录\"}"); return; }

            Reply reply;
            try {
                reply = route.endpoint.call(new Call(params, headers, user));
            } catch (IllegalArgumentException e) { // missing or malformed parameter
                reply = fail("参数错误");
            }
            // List endpoints send [] on failure: the app passes data into non-null lists.
            Object data = reply.code != SUCCESS && reply.data == null && route.list ? new ArrayList<>() : reply.data;
            JsonObject json = new JsonObject();
            json.addProperty("code", reply.code);
            json.add("data", gson.toJsonTree(data));
            json.addProperty("errorMsg", reply.errorMsg);
            send(ex, 200, gson.toJson(json));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null);
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        if (json == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        }
        ex.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
