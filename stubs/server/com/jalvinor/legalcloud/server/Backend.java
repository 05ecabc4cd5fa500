// Stand-in for the app's server: the back office's state (in memory) and the API actions.
// Every reply is computed from that state and the request; seed.json holds the catalogue data.
package com.jalvinor.legalcloud.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Backend {

    /** An answer other than plain success: a refusal (flag != 0) or one of the special flags. */
    static final class Reply extends RuntimeException {
        final int flag;
        final Object info;

        Reply(int flag, String message, Object info) {
            super(message);
            this.flag = flag;
            this.info = info;
        }

        Reply(String message) {
            this(1, message, null);
        }
    }

    /** A reply that is not JSON (a file or a picture). */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final String url;
    private final Map<String, byte[]> files;
    private final JSONObject seed;
    private final List<JSONObject> customers = new ArrayList<>(), devices = new ArrayList<>(),
            orders = new ArrayList<>(), messages = new ArrayList<>(), reservations = new ArrayList<>(),
            cases = new ArrayList<>(), tasks = new ArrayList<>(), addresses = new ArrayList<>(),
            feedback = new ArrayList<>(), emails = new ArrayList<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, Long> bindings = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final Set<Long> unread = new HashSet<>();
    private final Set<String> usedCards = new HashSet<>();
    private final Random random = new Random();
    private long seq = 1000;

    Backend(String url, Map<String, byte[]> files) throws IOException, JSONException {
        this.url = url;
        this.files = files;
        seed = new JSONObject(readSeed().replace("{server}", url));
        long now = System.currentTimeMillis();
        for (JSONObject p : list("packages")) {
            long end = now + p.optLong("seckillHours") * 3600000L;
            p.put("startDuration", now - 3600000L).put("endDuration", p.getInt("saleType") == 2 ? end : 0)
                    .put("upAt", time(now - 86400000L)).put("downAt", time(now + 365 * 86400000L))
                    .put("seckillStartAt", time(now - 3600000L)).put("seckillEndAt", time(end))
                    .put("platformType", 1).put("createdId", 1)
                    .put("imgUrl", url + "/img/goods/upload/goods/packimg/" + p.getLong("packId") + "/img88_source_0.png");
        }
        for (JSONObject g : list("goods")) {
            g.put("saleType", 1).put("goodsStatus", 1).put("platformType", 1).put("createdAt", time(now));
        }
    }

    private static String readSeed() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/com/jalvinor/legalcloud/server/seed.json");
        }
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            s.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Runs one action and gives a {@link Raw} or the JSON envelope. */
    synchronized Object call(String action, Map<String, String> p) {
        JSONObject env = new JSONObject();
        try {
            Object info;
            int flag = 0;
            String message = "";
            try {
                info = run(action, p);
                if (info instanceof Raw) {
                    return info;
                }
            } catch (Reply r) {
                flag = r.flag;
                message = r.getMessage();
                info = r.info;
            }
            env.put("result_flag", flag).put("result_message", message);
            if (info != null) {
                env.put("result_info", info);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return env;
    }

    private Object run(String a, Map<String, String> p) throws JSONException {
        switch (a) {
            // A. account, profile, push
            case "login!wapAPPLogin": return login(s(p, "account"), s(p, "pw"));
            case "customer!valdtBindCusByApp": return checkBinding(p);
            case "register!clientRegister": return register(p);
            case "customer!getAppValCode": return customerCode(p);
            case "customer!appBindCus": return bind(p);
            case "customer!updateAppPas": return resetPassword(p);
            case "customer!appUpdateCustomer": return updateCustomer(p);
            case "push!addDevice": return addDevice(p);
            case "push!logout": return logout(p);
            // B. catalogue
            case "wappack!appIndexPush": return indexPush();
            case "wapgoods!appRecomm": return recommend();
            case "wapgoods!appGoodsList": return goodsList(p);
            case "wapgoods!appGoodsDetial": return new JSONObject().put("goods", goods(n(p, "goodsId")));
            case "wapgoods!appCategoryList": return categories(p);
            case "wappack!appPackList": return packList(p);
            case "wappack!appPackDetail": return packPage(n(p, "packId"));
            // C. orders
            case "order!getValCode": return code("order", s(p, "login_phone"));
            case "order!otderCreateOrder": return createOrder(p);
            case "order!appOrderList": return orderList(p);
            case "order!appCancelOrder": return cancelOrder(p);
            case "order!appOrderServe": return orderServe(n(p, "product_id"));
            case "order!appOrderPay": return payInfo(p);
            case "order!alipayNotify": return alipayNotify(p);
            // D. consultation
            case "consult!consultList": return consultList(p);
            case "consult!consultListById": return consultThread(p);
            case "consult!insertConsult": return insertConsult(p);
            case "consult!uploadInit": return null; // answered by StandInServer, which knows the socket
            case "consult!unreadCount": return unreadCount(n(p, "customerId"));
            // E. documents and lawyer letters
            case "service_list!appServerList": return taskList(p, 2);
            case "lsh_list!appLshList": return taskList(p, 1);
            case "service_list!appServerRecord": return taskDetail(task(n(p, "utid"), n(p, "customerId")));
            case "lsh_list!applshdetail": return taskDetail(task(n(p, "utid"), -1));
            case "service_list!finishServiceApp": return finish(task(n(p, "utid"), n(p, "customer_id")), 2);
            case "lshusing!finishservice": return finish(task(n(p, "utid"), n(p, "customer_id")), 1);
            case "auditusing!appReSubInfo": return requirement(task(n(p, "utid"), -1), s(p, "reinfo"));
            case "lshusing!reSubInfo": return requirement(task(n(p, "utid"), n(p, "customer_id")), s(p, "reinfo"));
            case "lshusing!mailAddressList": return owned(addresses, "user_id", customer(n(p, "customer_id")));
            case "lshusing!savepost": return savePost(p);
            case "lshusing!confirmdoc": return confirmDoc(p);
            case "lsh_down!checkDocFileInfo": return examine(p);
            case "lsh_down!sendEmailDoc": return sendEmail(p);
            case "lsh_down!downloadFile": return download(p);
            // F. regions, law firms, reservations
            case "common!getProvinceByApp": return regions(seed.getJSONArray("regions"));
            case "common!getCityByApp": return regions(children(seed.getJSONArray("regions"), n(p, "province_id")));
            case "common!getAreaByApp": return regions(cityAreas(n(p, "city_id")));
            case "common!getBranchList": return branches(n(p, "province_id"));
            case "reserveAction!getAppValCode": return code("reserve", s(p, "applicantLinkPhone"));
            case "reserveAction!appCreateReserve": return createReservation(p);
            case "reserveAction!getReserveListAppView": return owned(reservations, "customerId", n(p, "customerId"));
            // G. case commission
            case "myCaseSource!getAppValCode": return code("case", s(p, "partyMobile"));
            case "myCaseSource!getUserProductByAppCustomerId": return casePrice();
            case "myCaseSource!wapAppCreatOnlineCommission": return createCase(p);
            case "myCaseSource!getAppCaseSourceList": return owned(cases, "customer_id", n(p, "customer_id"));
            case "myCaseSource!getCaseHandleInfo": return caseDetail(s(p, "case_source_no"));
            // H. news
            case "platformAction!getLawInformationList": return newsPage((int) Math.max(1, n(p, "page")));
            case "platformAction!getSingleInfo": return news(s(p, "platformId"));
            case "platformAction!appImagesView":
                news(s(p, "platformId"));
                return new Raw("image/png", Png.image("news" + s(p, "platformId")));
            // I. misc
            case "feedback!getNewVersion": return version();
            case "feedback!addFeedback": return addFeedback(p);
            case "card!AppOpenCard": return openCard(p);
            default: throw new Reply(404, "未知接口 " + a, null);
        }
    }

    // ---- helpers

    static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static long n(Map<String, String> p, String key) {
        try {
            return Long.parseLong(s(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static void need(boolean ok, String message) {
        if (!ok) {
            throw new Reply(message);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private List<JSONObject> list(String key) throws JSONException {
        return objects(seed.getJSONArray(key));
    }

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject find(List<JSONObject> in, String key, Object value) {
        for (JSONObject o : in) {
            if (String.valueOf(value).equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    private static JSONArray owned(List<JSONObject> in, String key, long owner) {
        JSONArray out = new JSONArray();
        for (int i = in.size() - 1; i >= 0; i--) {
            if (in.get(i).optLong(key) == owner) {
                out.put(in.get(i));
            }
        }
        return out;
    }

    // ---- A. customers

    private JSONObject customer(long id) {
        JSONObject c = find(customers, "customer_id", id);
        need(c != null, "请先登录");
        return c;
    }

    private JSONObject byPhone(String phone) {
        return phone.isEmpty() ? null : find(customers, "login_phone", phone);
    }

    private JSONObject newCustomer(String phone, String name, String password) throws JSONException {
        long id = ++seq;
        JSONObject c = new JSONObject().put("customer_id", id).put("login_phone", phone)
                .put("customer_name", name.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : name)
                .put("gender", 1).put("login_email", "").put("customer_status", 1).put("customer_type", 1)
                .put("register_date", now()).put("last_login_at", now()).put("password_length", password.length())
                .put("t_openId", "").put("wb_id", "").put("source_id", 1).put("server_type", 0);
        customers.add(c);
        passwords.put(id, password);
        return c;
    }

    private JSONObject login(String account, String pw) throws JSONException {
        need(!account.isEmpty() && !pw.isEmpty(), "请输入账号和密码");
        for (JSONObject c : customers) {
            boolean named = account.equals(c.optString("login_phone")) || account.equals(c.optString("customer_name"));
            if (named && pw.equals(passwords.get(c.getLong("customer_id")))) {
                return c.put("last_login_at", now());
            }
        }
        throw new Reply("账号或密码错误");
    }

    private Object checkBinding(Map<String, String> p) {
        Long id = bindings.get(s(p, "tp_type") + ":" + s(p, "t_openId"));
        if (id != null) {
            throw new Reply(250, "", customer(id));
        }
        throw new Reply(251, "", null);
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String phone = s(p, "login_phone");
        need(phone.matches("\\d{5,20}"), "请输入正确的手机号");
        need(!s(p, "password").isEmpty(), "请输入密码");
        need(byPhone(phone) == null, "该手机号已注册");
        return newCustomer(phone, "", s(p, "password"));
    }

    private Object code(String purpose, String phone) throws JSONException {
        need(phone.matches("\\d{5,20}"), "请输入正确的手机号");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        return purpose.equals("order") ? code : new JSONObject().put("code", code);
    }

    private Object customerCode(Map<String, String> p) throws JSONException {
        String type = s(p, "type");
        boolean taken = byPhone(s(p, "login_phone")) != null;
        need(!taken || type.equals("getPassword") || type.equals("bind"), "该手机号已注册");
        need(taken || !type.equals("getPassword"), "该手机号未注册");
        return code(type.isEmpty() ? "phone" : type, s(p, "login_phone"));
    }

    private JSONObject bind(Map<String, String> p) throws JSONException {
        String tp = s(p, "tp_type"), openId = s(p, "t_openId");
        need(!tp.isEmpty() && !openId.isEmpty(), "第三方账号信息缺失");
        JSONObject c;
        if (s(p, "type").equals("bind")) {
            c = login(s(p, "account"), s(p, "pw"));
        } else {
            String phone = s(p, "login_phone");
            need(phone.matches("\\d{5,20}"), "请输入正确的手机号");
            need(byPhone(phone) == null, "该手机号已注册，请绑定已有账号");
            c = newCustomer(phone, s(p, "customer_name"), "");
        }
        bindings.put(tp + ":" + openId, c.getLong("customer_id"));
        return c.put("t_openId", openId).put("wb_id", tp.equals("1") ? openId : c.optString("wb_id"));
    }

    private Object resetPassword(Map<String, String> p) throws JSONException {
        JSONObject c = byPhone(s(p, "login_phone"));
        need(c != null, "该手机号未注册");
        need(!s(p, "pw").isEmpty(), "请输入新密码");
        passwords.put(c.getLong("customer_id"), s(p, "pw"));
        c.put("password_length", s(p, "pw").length());
        return "";
    }

    private Object updateCustomer(Map<String, String> p) throws JSONException {
        JSONObject c = customer(n(p, "customer_id"));
        long id = c.getLong("customer_id");
        switch (s(p, "type")) {
            case "customer_name":
                JSONObject other = find(customers, "customer_name", s(p, "customer_name"));
                need(!s(p, "customer_name").isEmpty(), "请输入昵称");
                need(other == null || other == c, "该昵称已被使用");
                c.put("customer_name", s(p, "customer_name"));
                break;
            case "gender":
                need(s(p, "gender").matches("[01]"), "性别不正确");
                c.put("gender", n(p, "gender"));
                break;
            case "password":
                need(s(p, "pw").equals(passwords.get(id)), "原密码错误");
                need(!s(p, "newPassword").isEmpty(), "请输入新密码");
                passwords.put(id, s(p, "newPassword"));
                c.put("password_length", s(p, "newPassword").length());
                break;
            case "login_phone":
                need(s(p, "login_phone").matches("\\d{5,20}"), "请输入正确的手机号");
                JSONObject holder = byPhone(s(p, "login_phone"));
                need(holder == null || holder == c, "该手机号已被绑定");
                c.put("login_phone", s(p, "login_phone"));
                break;
            default:
                throw new Reply("不支持的修改类型");
        }
        return c;
    }

    private JSONObject addDevice(Map<String, String> p) throws JSONException {
        customer(n(p, "customer_id"));
        need(!s(p, "userId").isEmpty() && !s(p, "channelId").isEmpty(), "设备信息缺失");
        for (JSONObject d : devices) {
            if (d.getString("userId").equals(s(p, "userId")) && d.getString("channelId").equals(s(p, "channelId"))) {
                return d.put("customer_id", n(p, "customer_id"));
            }
        }
        JSONObject d = new JSONObject().put("userId", s(p, "userId")).put("channelId", s(p, "channelId"))
                .put("deviceType", s(p, "deviceType")).put("customer_id", n(p, "customer_id"));
        devices.add(d);
        return d;
    }

    private Object logout(Map<String, String> p) {
        long id = n(p, "customer_id");
        devices.removeIf(d -> d.optLong("customer_id") == id
                && (s(p, "userId").isEmpty() || d.optString("userId").equals(s(p, "userId"))));
        return "";
    }

    // ---- B. catalogue

    private JSONObject goods(long id) {
        try {
            JSONObject g = find(list("goods"), "goodsId", id);
            need(g != null, "该服务不存在");
            return g;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject pack(long id) throws JSONException {
        JSONObject pk = find(list("packages"), "packId", id);
        need(pk != null, "该套餐不存在");
        return pk;
    }

    private JSONArray scopes() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : list("categories")) {
            if (c.getInt("typeFlag") == 3) {
                out.put(c);
            }
        }
        return out;
    }

    private JSONObject indexPush() throws JSONException {
        for (JSONObject pk : list("packages")) {
            if (pk.getInt("saleType") == 2 && pk.getLong("endDuration") > System.currentTimeMillis()) {
                return pk;
            }
        }
        return new JSONObject();
    }

    private JSONObject recommend() throws JSONException {
        JSONObject r = new JSONObject().put("category", scopes());
        List<JSONObject> goods = list("goods");
        r.put("goodsRecomm1", goods.get(0)).put("goodsRecomm2", goods.get(1));
        for (JSONObject pk : list("packages")) {
            if (pk.getInt("saleType") == 1) {
                return r.put("packRecomm", pk);
            }
        }
        return r;
    }

    private JSONObject goodsList(Map<String, String> p) throws JSONException {
        long obj = n(p, "serverObj"), field = n(p, "serverField"), size = n(p, "pagesize");
        JSONArray out = new JSONArray();
        for (JSONObject g : list("goods")) {
            int o = g.getInt("serverObj");
            if ((obj == 0 || o == obj || o == 3) && (field == 0 || g.getLong("serverField") == field)
                    && (size <= 0 || out.length() < size)) {
                out.put(g);
            }
        }
        return new JSONObject().put("goods_list", out).put("category", scopes());
    }

    private JSONArray categories(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : list("categories")) {
            if (c.getLong("typeFlag") == n(p, "typeFlag") && (c.getLong("pid") == n(p, "pid") || n(p, "pid") == 0)) {
                out.put(c);
            }
        }
        return out;
    }

    private JSONArray packList(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject pk : list("packages")) {
            if (n(p, "saleType") == 0 || pk.getLong("saleType") == n(p, "saleType")) {
                out.put(pk);
            }
        }
        return out;
    }

    private JSONObject packPage(long id) throws JSONException {
        JSONObject pk = pack(id);
        JSONArray pge = new JSONArray();
        List<JSONObject> items = objects(pk.getJSONArray("items"));
        for (int i = 0; i < items.size(); i++) {
            JSONObject g = goods(items.get(i).getLong("goodsId"));
            pge.put(new JSONObject().put("id", id * 100 + i + 1).put("packId", id).put("orderNo", i + 1)
                    .put("goodsId", g.getLong("goodsId")).put("goodsName", g.getString("goodsName"))
                    .put("goodsCopies", g.getInt("goodsCopies")).put("packGoodsCopies", items.get(i).getInt("copies"))
                    .put("goodsUnit", g.getInt("goodsUnit")).put("liveType", g.getInt("liveType"))
                    .put("serverType", g.getInt("serverType")).put("platformType", 1).put("saleType", pk.getInt("saleType"))
                    .put("seckillStartAt", pk.getString("seckillStartAt")).put("seckillEndAt", pk.getString("seckillEndAt")));
        }
        return new JSONObject().put("pack", pk).put("pge", pge);
    }

    // ---- C. orders (status 0 unpaid, 1 paid, 2 cancelled)

    private static final String[] ORDER_STATUS = {"待付款", "已付款", "已取消"};

    private JSONObject createOrder(Map<String, String> p) throws JSONException {
        JSONObject c;
        if (!s(p, "customer_id").isEmpty()) {
            c = customer(n(p, "customer_id"));
        } else {
            String phone = s(p, "loginphone");
            need(phone.matches("\\d{5,20}"), "请输入正确的手机号");
            c = byPhone(phone) != null ? byPhone(phone) : newCustomer(phone, "", "");
        }
        JSONArray lines = new JSONArray();
        double total = 0;
        for (String item : s(p, "type_id").split(",")) {
            String[] t = item.trim().split(":");
            need(t.length == 3 && t[2].matches("\\d{1,4}") && Integer.parseInt(t[2]) > 0, "请填写正确的数量");
            need(t[0].matches("[12]") && t[1].matches("\\d+"), "商品信息不正确");
            boolean isGoods = t[0].equals("1");
            JSONObject prod = isGoods ? goods(Long.parseLong(t[1])) : pack(Long.parseLong(t[1]));
            int qty = Integer.parseInt(t[2]);
            double price = prod.getDouble("salePrice");
            total += qty * price;
            lines.put(new JSONObject().put("goods_flag", isGoods ? 1 : 2).put("goods_id", Long.parseLong(t[1]))
                    .put("goods_name", prod.getString(isGoods ? "goodsName" : "packName")).put("goods_num", qty)
                    .put("server_type", isGoods ? prod.getInt("serverType") : 0).put("sale_price", price));
        }
        long id = ++seq;
        String created = now();
        JSONObject o = new JSONObject().put("id", id).put("customer_id", c.getLong("customer_id"))
                .put("order_no", created.replaceAll("\\D", "") + id).put("tran_price", String.format(Locale.US, "%.2f", total))
                .put("created_at", created).put("created_at_str", created).put("goodsNameList", lines);
        orders.add(status(o, 0));
        return new JSONObject().put("insertOrder", o).put("customer", c);
    }

    private static JSONObject status(JSONObject order, int status) throws JSONException {
        return order.put("status", status).put("status_str", ORDER_STATUS[status]);
    }

    private JSONArray orderList(Map<String, String> p) {
        JSONArray mine = owned(orders, "customer_id", n(p, "customer_Id")), out = new JSONArray();
        int page = (int) Math.max(1, n(p, "rs.p_curPage")), skip = (page - 1) * 10;
        for (int i = 0; i < mine.length() && out.length() < 10; i++) {
            JSONObject o = mine.optJSONObject(i);
            if (s(p, "status").isEmpty() || o.optString("status").equals(s(p, "status"))) {
                if (skip-- <= 0) {
                    out.put(o);
                }
            }
        }
        return out;
    }

    private JSONObject order(long id, long customerId) {
        JSONObject o = find(orders, "id", id);
        need(o != null && o.optLong("customer_id") == customerId, "订单不存在");
        return o;
    }

    private JSONObject cancelOrder(Map<String, String> p) throws JSONException {
        JSONObject o = order(n(p, "order_id"), n(p, "customer_Id"));
        need(o.getInt("status") == 0, "只有未付款的订单可以取消");
        return status(o.put("cancel_reason", s(p, "cancel_reason")), 2);
    }

    private JSONArray orderServe(long productId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject pk = find(list("packages"), "packId", productId);
        List<JSONObject> items = pk != null ? objects(pk.getJSONArray("items"))
                : List.of(new JSONObject().put("goodsId", productId).put("copies", 1));
        for (JSONObject item : items) {
            JSONObject g = goods(item.getLong("goodsId"));
            int copies = item.getInt("copies") * Math.max(1, g.getInt("goodsCopies"));
            String unit = g.getInt("goodsUnit") == 1 ? "份" : g.getInt("goodsUnit") == 2 ? "次" : "个";
            out.put(new JSONObject().put("goods_name", g.getString("goodsName")).put("server_type", g.getInt("serverType"))
                    .put("goods_copies_unit", g.getInt("goodsCopies") == -1 ? "不限次" : copies + unit));
        }
        return out;
    }

    private String payInfo(Map<String, String> p) throws JSONException {
        JSONObject o = order(n(p, "order_id"), n(p, "customer_id"));
        need(o.getInt("status") == 0, "该订单不能支付");
        String subject = o.getJSONArray("goodsNameList").getJSONObject(0).getString("goods_name");
        return "partner=\"2088000000000000\"&seller_id=\"pay@legalcloud.example\"&out_trade_no=\"" + o.getString("order_no")
                + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + o.getString("tran_price")
                + "\"&notify_url=\"" + url + "/order/order!alipayNotify.action\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"";
    }

    /** Alipay's notice that an order was paid; the only way an order becomes paid. */
    private JSONObject alipayNotify(Map<String, String> p) throws JSONException {
        JSONObject o = find(orders, "order_no", s(p, "out_trade_no"));
        need(o != null, "订单不存在");
        need(s(p, "trade_status").matches("TRADE_SUCCESS|TRADE_FINISHED"), "未支付");
        if (o.getInt("status") == 0) {
            status(o, 1);
            for (JSONObject line : objects(o.getJSONArray("goodsNameList"))) {
                for (int i = 0; i < line.getInt("goods_num"); i++) {
                    grant(o.getLong("customer_id"), line.getInt("goods_flag"), line.getLong("goods_id"));
                }
            }
        }
        return o;
    }

    /** Opens the document and lawyer-letter jobs that a bought goods or package carries. */
    private void grant(long customerId, int flag, long id) throws JSONException {
        if (flag == 2) {
            for (JSONObject item : objects(pack(id).getJSONArray("items"))) {
                for (int i = 0; i < item.getInt("copies"); i++) {
                    grant(customerId, 1, item.getLong("goodsId"));
                }
            }
            return;
        }
        JSONObject g = goods(id);
        int type = g.getInt("serverType");
        if (type == 1 || type == 2 || type == 3) {
            long utid = ++seq;
            JSONObject t = new JSONObject().put("id", utid).put("customer_id", customerId).put("from", type == 2 ? 1 : 2)
                    .put("lsh_id", type == 2 ? ++seq : 0).put("name", g.getString("goodsName"))
                    .put("cname", g.getString("goodsName")).put("createdAt", now()).put("is_finalver", 0)
                    .put("is_fixServer", 0).put("describe", "").put("files", new JSONArray()).put("requests", new JSONArray());
            tasks.add(t);
            addVersion(t, "律师根据您的需求起草的初稿。");
        }
    }

    // ---- D. consultation: a thread's id is the id of its first message

    private JSONObject message(long thread, long customerId, int type, int status, String content) throws JSONException {
        long id = ++seq;
        JSONObject m = new JSONObject().put("id", id).put("parent_id", thread > 0 ? thread : id)
                .put("customer_id", customerId).put("msge_type", type).put("status", status).put("content", content)
                .put("create_at", now()).put("status_str", status == 2 ? "云律师" : "我").put("is_new", 0)
                .put("is_flag", 0).put("downloadUrl", "").put("showurl", "").put("audio_second", 0);
        messages.add(m);
        return m;
    }

    private long thread(long thread, long customerId) {
        customer(customerId);
        if (thread > 0) {
            JSONObject first = find(messages, "id", thread);
            need(first != null && first.optLong("customer_id") == customerId, "咨询不存在");
        }
        return thread;
    }

    private JSONArray consultList(Map<String, String> p) throws JSONException {
        long cid = n(p, "customerId"), next = s(p, "next_id").isEmpty() ? Long.MAX_VALUE : n(p, "next_id");
        customer(cid);
        JSONArray out = new JSONArray();
        for (int i = messages.size() - 1; i >= 0 && out.length() < 10; i--) {
            JSONObject m = messages.get(i);
            long id = m.getLong("id");
            if (id == m.getLong("parent_id") && m.getLong("customer_id") == cid && id < next) {
                boolean answered = false;
                for (JSONObject r : messages) {
                    answered |= r.getLong("parent_id") == id && r.getInt("status") == 2;
                }
                out.put(new JSONObject(m.toString()).put("is_new", unread.contains(id) ? 1 : 0)
                        .put("status_str", answered ? "已回复" : "待回复"));
            }
        }
        return out;
    }

    private JSONArray consultThread(Map<String, String> p) {
        long thread = thread(n(p, "consult_id"), n(p, "customerId"));
        long next = s(p, "next_id").isEmpty() ? Long.MAX_VALUE : n(p, "next_id");
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject m : messages) {
            if (m.optLong("parent_id") == thread && m.optLong("id") < next) {
                older.add(m);
            }
        }
        unread.remove(thread);
        JSONArray out = new JSONArray();
        older.subList(Math.max(0, older.size() - 20), older.size()).forEach(out::put);
        return out;
    }

    private JSONObject insertConsult(Map<String, String> p) throws JSONException {
        need(!s(p, "content").isEmpty(), "请输入咨询内容");
        long cid = n(p, "customerId");
        return message(thread(n(p, "consult_id"), cid), cid, 1, 1, s(p, "content"));
    }

    /** Stores a picture (2) or voice (3) sent over the upload socket and gives the envelope. */
    synchronized String upload(long cid, int type, long thread, String name, byte[] data, long millis) {
        Map<String, String> p = new HashMap<>();
        p.put("customerId", String.valueOf(cid));
        Object env = call("consult!uploadMedia", p);
        try {
            thread(thread, cid);
            need(type == 2 || type == 3, "不支持的文件类型");
            JSONObject m = message(thread, cid, type, 1, type == 2 ? "[图片]" : "[语音]");
            String path = "/upload/consult/" + m.getLong("id") + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, data);
            m.put("showurl", url + path).put("downloadUrl", url + path).put("audio_second", type == 3 ? millis : 0);
            env = new JSONObject().put("result_flag", 0).put("result_message", "").put("result_info", m);
        } catch (Reply r) {
            env = call("consult!refused", p);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return env.toString();
    }

    private int unreadCount(long customerId) {
        int count = 0;
        for (long t : unread) {
            count += find(messages, "id", t).optLong("customer_id") == customerId ? 1 : 0;
        }
        return count;
    }

    /** The lawyer's side: answers in a thread (status 2) and marks it unread for the customer. */
    synchronized JSONObject lawyerReply(long thread, String content) throws JSONException {
        JSONObject first = find(messages, "id", thread);
        need(first != null, "咨询不存在");
        unread.add(thread);
        return message(thread, first.getLong("customer_id"), 1, 2, content);
    }

    // ---- E. document and lawyer-letter jobs

    private JSONObject task(long utid, long customerId) {
        JSONObject t = find(tasks, "id", utid);
        need(t != null && (customerId < 0 || t.optLong("customer_id") == customerId), "服务不存在");
        return t;
    }

    private String taskStatus(JSONObject t) throws JSONException {
        int fix = t.getInt("is_fixServer");
        return fix == 2 ? "服务完成" : fix == 1 ? "已定稿" : t.getJSONArray("requests").length() > 0 ? "修改中" : "待确认";
    }

    private void addVersion(JSONObject t, String note) throws JSONException {
        JSONArray files = t.getJSONArray("files");
        long fileId = ++seq;
        JSONArray lawyers = seed.getJSONArray("lawyers");
        files.put(new JSONObject().put("file_id", fileId).put("docName", t.getString("name") + "_第" + (files.length() + 1) + "版.doc")
                .put("downloadUrl", "lsh/lsh_down!downloadFile.action?file_id=" + fileId + "&utid=" + t.getLong("id"))
                .put("is_new", 1).put("lawyerNum", lawyers.getString((int) (t.getLong("id") % lawyers.length())))
                .put("date", now()).put("is_finalver", 0).put("text", note));
    }

    private JSONArray taskList(Map<String, String> p, int from) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : objects(owned(tasks, "customer_id", customer(n(p, "customerId")).getLong("customer_id")))) {
            if (t.getInt("from") == from) {
                out.put(new JSONObject().put("id", t.getLong("id")).put("name", t.getString("name"))
                        .put("cname", t.getString("cname")).put("createdAt", t.getString("createdAt"))
                        .put("lsh_id", t.getLong("lsh_id")).put(from == 1 ? "docStatusstr" : "docStatusStr", taskStatus(t)));
            }
        }
        return out;
    }

    private JSONObject taskDetail(JSONObject t) throws JSONException {
        boolean letter = t.getInt("from") == 1;
        String[] steps = letter ? new String[] {"提交需求", "律师起草", "确认定稿", "寄送律师函", "服务完成"}
                : new String[] {"提交需求", "律师起草", "用户审核", "服务完成"};
        int fix = t.getInt("is_fixServer");
        int reached = fix == 2 ? steps.length : 2 + fix + (letter && t.optLong("post") > 0 ? 1 : 0);
        JSONArray list = new JSONArray();
        for (int i = 0; i < steps.length; i++) {
            list.put(new JSONObject().put("belongTo", steps[i]).put("status", i < reached ? 1 : 0));
        }
        return new JSONObject().put("title", t.getString("name")).put("describe", t.getString("describe"))
                .put("if_download", "1").put("is_finalver", t.getInt("is_finalver")).put("is_fixServer", fix)
                .put("downloadDetail", t.getJSONArray("files")).put("list", list);
    }

    private Object finish(JSONObject t, int from) throws JSONException {
        need(t.getInt("from") == from, "服务不存在");
        need(t.getInt("is_fixServer") != 2, "服务已完成");
        need(from == 2 || t.getInt("is_fixServer") == 1, "请先确认定稿");
        t.put("is_fixServer", 2).put("describe", "服务完成时间：" + now());
        return "";
    }

    private Object requirement(JSONObject t, String text) throws JSONException {
        need(!text.isEmpty(), "请输入新的需求");
        need(t.getInt("is_fixServer") == 0, "已定稿，不能再修改");
        t.getJSONArray("requests").put(new JSONObject().put("reinfo", text).put("date", now()));
        addVersion(t, "律师按您的新需求修改：" + text);
        return "";
    }

    private Object savePost(Map<String, String> p) throws JSONException {
        JSONObject c = customer(n(p, "customer_id"));
        if (s(p, "post").equals("self")) {
            need(!s(p, "addressee").isEmpty() && !s(p, "address").isEmpty(), "请填写收件人和地址");
            need(s(p, "post_cellphone").matches("\\d{5,20}"), "请输入正确的手机号");
            addresses.add(new JSONObject().put("id", ++seq).put("user_id", c.getLong("customer_id"))
                    .put("consignee", s(p, "addressee")).put("phone_info", s(p, "post_cellphone"))
                    .put("postcode", s(p, "postcode")).put("city_id", n(p, "city_id")).put("send_address", s(p, "address"))
                    .put("show_holeaddress", s(p, "area") + " " + s(p, "address")).put("memo", "").put("send_time", "")
                    .put("status", 1).put("created_at", now()).put("updated_at", now()));
            return "";
        }
        JSONObject a = find(addresses, "id", n(p, "post"));
        need(a != null && a.optLong("user_id") == c.optLong("customer_id"), "请选择邮寄地址");
        JSONObject t = find(tasks, "lsh_id", n(p, "lsh_id"));
        need(t != null && t.optLong("customer_id") == c.optLong("customer_id"), "律师函不存在");
        t.put("post", a.getLong("id"));
        return "";
    }

    private Object confirmDoc(Map<String, String> p) throws JSONException {
        JSONObject t = task(n(p, "utid"), n(p, "customer_id"));
        JSONObject f = find(objects(t.getJSONArray("files")), "file_id", n(p, "file_id"));
        need(f != null, "文件不存在");
        need(t.getInt("is_fixServer") == 0, "已确认定稿");
        f.put("is_finalver", 1);
        t.put("is_finalver", 1).put("is_fixServer", 1).put("describe", "定稿确认时间：" + now());
        return "";
    }

    private JSONObject file(Map<String, String> p) throws JSONException {
        for (JSONObject t : tasks) {
            JSONObject f = find(objects(t.getJSONArray("files")), "file_id", n(p, "file_id"));
            if (f != null && (p.get("customerId") == null || t.getLong("customer_id") == n(p, "customerId"))) {
                return f;
            }
        }
        throw new Reply("文件不存在");
    }

    private String examine(Map<String, String> p) throws JSONException {
        JSONObject f = file(p).put("is_new", 0);
        return "<html><head><meta charset=\"utf-8\"/></head><body><h3>" + escape(f.getString("docName")) + "</h3><p>"
                + escape(f.getString("lawyerNum")) + " " + f.getString("date") + "</p><p>" + escape(f.getString("text"))
                + "</p></body></html>";
    }

    private Object sendEmail(Map<String, String> p) throws JSONException {
        JSONObject f = file(p);
        need(s(p, "mailurl").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "请输入正确的邮箱");
        emails.add(new JSONObject().put("to", s(p, "mailurl")).put("file_id", f.getLong("file_id")).put("date", now()));
        return "";
    }

    private Raw download(Map<String, String> p) throws JSONException {
        JSONObject f = file(p);
        StringBuilder rtf = new StringBuilder("{\\rtf1\\ansi\\deff0 ");
        for (char ch : (f.getString("docName") + "\n" + f.getString("text")).toCharArray()) {
            rtf.append(ch == '\n' ? "\\par " : ch < 128 ? String.valueOf(ch) : "\\u" + (int) (short) ch + "?");
        }
        return new Raw("application/msword", rtf.append("}").toString().getBytes(StandardCharsets.US_ASCII));
    }

    // ---- F. regions, firms, reservations

    private static JSONArray regions(JSONArray nodes) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : objects(nodes)) {
            out.put(new JSONObject().put("area_id", r.getLong("area_id")).put("name", r.getString("name")));
        }
        return out;
    }

    private static JSONArray children(JSONArray nodes, long id) throws JSONException {
        JSONObject r = find(objects(nodes), "area_id", id);
        return r == null ? new JSONArray() : r.optJSONArray("children");
    }

    private JSONArray cityAreas(long cityId) throws JSONException {
        for (JSONObject province : list("regions")) {
            JSONObject city = find(objects(province.getJSONArray("children")), "area_id", cityId);
            if (city != null) {
                return city.optJSONArray("children") == null ? new JSONArray() : city.getJSONArray("children");
            }
        }
        return new JSONArray();
    }

    private JSONArray branches(long provinceId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject b : list("branches")) {
            if (b.getLong("provinceId") == provinceId) {
                out.put(b);
            }
        }
        return out;
    }

    private Object createReservation(Map<String, String> p) throws JSONException {
        long cid = n(p, "customerId");
        JSONObject b = find(list("branches"), "branchId", n(p, "branchId"));
        need(b != null, "请选择律所");
        need(s(p, "applicantName").length() >= 2 && s(p, "applicantName").length() <= 20, "请输入2到20个字的联系人姓名");
        need(s(p, "applicantLinkPhone").matches("\\d{5,20}"), "请输入正确的手机号");
        need(!s(p, "advisorySummary").isEmpty() && s(p, "advisorySummary").length() <= 1000, "请输入1000字以内的咨询概要");
        need(s(p, "arrivalTime1").matches("[123]"), "请选择到所时段");
        String date;
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
            in.setLenient(false);
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(s(p, "arrivalDate1")));
        } catch (ParseException e) {
            throw new Reply("请选择到所日期");
        }
        long id = ++seq;
        reservations.add(new JSONObject().put("reserveId", id).put("reserveNo", "YY" + now().replaceAll("\\D", "").substring(0, 8) + id)
                .put("customerId", cid).put("status", 0).put("branchName", b.getString("name")).put("arrivalDate1", date)
                .put("arrivalTime1", n(p, "arrivalTime1")).put("arrivalDate2", "").put("arrivalTime2", "")
                .put("arrivalDate3", "").put("arrivalTime3", "").put("defineArrivalDate", "")
                .put("applicantName", s(p, "applicantName")).put("linkPhone", s(p, "applicantLinkPhone"))
                .put("advisorySummary", s(p, "advisorySummary")).put("reserveType", s(p, "reserveType"))
                .put("createDate", now()).put("x", b.getDouble("x")).put("y", b.getDouble("y")));
        return "";
    }

    // ---- G. case commissions

    private JSONObject casePrice() throws JSONException {
        for (JSONObject g : list("goods")) {
            if (g.getInt("serverType") == 6) {
                return new JSONObject().put("salePrice", g.getDouble("salePrice"));
            }
        }
        return new JSONObject().put("salePrice", 0);
    }

    private Object createCase(Map<String, String> p) throws JSONException {
        long cid = n(p, "appCustomerId");
        need(s(p, "partyName").length() >= 2, "请输入当事人姓名");
        need(s(p, "partyMobile").matches("\\d{5,20}"), "请输入正确的手机号");
        need(n(p, "provinceId") > 0 && n(p, "cityId") > 0, "请选择所在地区");
        need(!s(p, "summary").isEmpty() && s(p, "summary").length() <= 1000, "请输入1000字以内的案情概要");
        JSONObject b = find(list("branches"), "cityId", n(p, "cityId"));
        if (b == null) {
            b = find(list("branches"), "provinceId", n(p, "provinceId"));
        }
        cases.add(new JSONObject().put("case_source_no", String.valueOf(++seq)).put("customer_id", cid)
                .put("case_type", "在线委托").put("case_status", b == null ? 0 : 1).put("created_date", now())
                .put("handle_branch", b == null ? "待分配" : b.getString("name")).put("handle_lawyer", "待分配")
                .put("operatorAssignDate", b == null ? "" : now()).put("case_summary", s(p, "summary"))
                .put("party_name", s(p, "partyName")).put("partyPhone", s(p, "partyMobile")).put("gender", 1)
                .put("consignBranchId", b == null ? "" : b.getString("branchId"))
                .put("x", b == null ? 0 : b.getDouble("x")).put("y", b == null ? 0 : b.getDouble("y"))
                .put("area", s(p, "provinceIdText") + s(p, "cityIdText")).put("caseInfoSourceId", s(p, "caseInfoSourceId")));
        return "";
    }

    private JSONObject caseDetail(String no) throws JSONException {
        JSONObject c = find(cases, "case_source_no", no);
        need(c != null, "案件不存在");
        boolean assigned = c.getInt("case_status") > 0;
        JSONArray stages = new JSONArray();
        String[] names = {"委托受理", "分配律所", "案件办理"};
        for (int i = 0; i < names.length; i++) {
            int status = i == 0 || (i == 1 && assigned) ? 2 : i == (assigned ? 2 : 1) ? 1 : 3;
            String date = status == 2 ? (i == 0 ? c.getString("created_date") : c.getString("operatorAssignDate")) : "";
            JSONArray plan = new JSONArray().put(new JSONObject().put("task_name", names[i]).put("status", status)
                    .put("plan_date_end", date).put("actual_date_end", date).put("planTaskFileFlag", 0));
            stages.put(new JSONObject().put("case_stage_id", i + 1).put("case_stage", names[i]).put("milestone_name", names[i])
                    .put("milestone_date", date).put("status", status).put("if_unfold", status == 1 ? 1 : 0)
                    .put("plan_task_list", plan));
        }
        return new JSONObject().put("case_source_no", no).put("case_type", c.getString("case_type"))
                .put("current_case_stage", names[assigned ? 2 : 1]).put("handle_lawyer", c.getString("handle_lawyer"))
                .put("case_stage_list", stages);
    }

    // ---- H. news, I. misc

    private JSONArray newsPage(int page) throws JSONException {
        List<JSONObject> all = list("news");
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * 5; i < Math.min(all.size(), page * 5); i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private JSONObject news(String id) throws JSONException {
        JSONObject n = find(list("news"), "platformId", id);
        need(n != null, "资讯不存在");
        return n;
    }

    private JSONObject version() throws JSONException {
        return new JSONObject(seed.getJSONObject("version").toString()).put("url", url + StandInServer.APK_PATH);
    }

    private Object addFeedback(Map<String, String> p) throws JSONException {
        need(s(p, "satisfaction").matches("[1-4]"), "请选择满意度");
        need(!s(p, "content").isEmpty() && s(p, "content").length() <= 500, "请输入500字以内的意见");
        JSONObject f = new JSONObject().put("date", now());
        for (String key : new String[] {"satisfaction", "content", "customer_id", "facility_information",
                "app_information", "facility_type"}) {
            f.put(key, s(p, key));
        }
        feedback.add(f);
        return "";
    }

    private Object openCard(Map<String, String> p) throws JSONException {
        long cid = customer(n(p, "appCustomerId")).getLong("customer_id");
        JSONObject card = find(list("cards"), "cardNO", s(p, "cardNO"));
        need(card != null && card.getString("password").equals(s(p, "password")), "卡号或密码错误");
        need(usedCards.add(card.getString("cardNO")), "该卡已被激活");
        JSONArray goods = card.getJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            grant(cid, 1, goods.getLong(i));
        }
        return "";
    }
}
