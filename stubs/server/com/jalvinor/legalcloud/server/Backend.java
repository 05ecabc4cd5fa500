// Stand-in for the app's server: the back office's state (in memory) and the API actions.
// Every reply is computed from that state and the request; seed.json holds the catalogue data.
package com.jalvinor.legalcloud.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every table lives in plain lists and maps guarded by the instance lock: call and the back-office
 * methods (sentCode, publishVersion, lawyerReply, caseProgress, upload, page, feedback, devices)
 * are synchronized, and the private helpers are reached only through them, so each action sees and
 * changes state alone. The catalogue tables come from seed and are edited in place. The counter
 * seq hands out ids for customers, orders, messages, tasks, files, addresses, reservations and
 * cases alike, so ids made here differ across tables.
 */
final class Backend {

    /** An answer other than plain success: a refusal (flag 1) or one of the special flags. */
    static final class Reply extends RuntimeException {
        /**
         * The flag is 1 for a refusal from need, 250 or 251 from checkBinding, and 404 from run
         * for an unknown action; envelope copies it into result_flag, the message into
         * result_message and info into result_info.
         */
        final int flag;
        final Object info;

        Reply(int flag, String message, Object info) {
            super(message);
            this.flag = flag;
            this.info = info;
        }
    }

    /** A reply that is not JSON (a file or a picture). */
    record Raw(String type, byte[] body) {
    }

    /**
     * Used with String.matches, which must match the whole text: 5 to 20 digits only, so
     * 13800138000 passes while 1234 or +8613800138000 fails.
     */
    private static final String PHONE = "\\d{5,20}";
    /**
     * Indexed by the order status code 0, 1 or 2 in status(), which writes the matching text as
     * status_str.
     */
    private static final String[] ORDER_STATUS = {"待付款", "已付款", "已取消"};
    private final String url;
    private final int uploadPort;
    /**
     * The map comes from the constructor's caller; upload puts each picture or voice file in it
     * under a /upload/consult/<message id>/ path.
     */
    private final Map<String, byte[]> files;
    /**
     * Parsed once. list() builds a new Java list on each call, but the JSONObjects in it are
     * seed's own, so set() on them (in the constructor or publishVersion) changes what later
     * actions return.
     */
    private final JSONObject seed;
    /**
     * Items are only appended, and devices is the one list that anything removes from, so list
     * position doubles as age; owned, consultList and addVersion's counting rely on that order.
     */
    private final List<JSONObject> customers = new ArrayList<>(), devices = new ArrayList<>(),
            orders = new ArrayList<>(), messages = new ArrayList<>(), reservations = new ArrayList<>(),
            cases = new ArrayList<>(), tasks = new ArrayList<>(), addresses = new ArrayList<>(),
            feedback = new ArrayList<>(), emails = new ArrayList<>();
    /**
     * Passwords are kept apart from the customer JSON, so replies that carry the customer never
     * hold a password; the customer stores only password_length.
     */
    private final Map<Long, String> passwords = new HashMap<>();
    /**
     * The key is tp_type + ":" + t_openId, as bind writes it and checkBinding reads it; the value
     * is the customer_id.
     */
    private final Map<String, Long> bindings = new HashMap<>();
    /**
     * The key is purpose + ":" + phone; a new code for the same key replaces the older one, and
     * sentCode reads the latest.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Holds the ids of threads that have a lawyer reply the customer has not opened: lawyerReply
     * adds, consultThread removes, and consultList and unreadCount read it.
     */
    private final Set<Long> unread = new HashSet<>();
    /**
     * Holds card numbers already activated; openCard relies on Set.add giving false for a repeat.
     */
    private final Set<String> usedCards = new HashSet<>();
    private final Random random = new Random();
    /**
     * The last id handed out; each ++seq gives the next one, so the first id made here is 1001.
     */
    private long seq = 1000;

    Backend(String url, int uploadPort, Map<String, byte[]> files) throws IOException {
        this.url = url;
        this.uploadPort = uploadPort;
        this.files = files;
        // Looks for seed.json beside this class on the classpath first, and only when it is
        // missing there reads it by its source-tree path relative to the working directory.
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        try (InputStream s = in != null ? in : new FileInputStream("stubs/server/com/jalvinor/legalcloud/server/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            s.transferTo(out);
            // Every "{server}" in the raw text becomes url before parsing, so seeded links point
            // at this server; a parse error leaves as an IOException naming seed.json.
            seed = new JSONObject(out.toString(StandardCharsets.UTF_8).replace("{server}", url));
        } catch (JSONException e) {
            throw new IOException("seed.json: " + e.getMessage(), e);
        }
        long now = System.currentTimeMillis();
        // Gives each package time fields relative to startup. With seckillHours h above 0 the sale
        // window runs from an hour ago to h hours ahead (endDuration in millis, the seckill times
        // as text); with h 0, missing or negative, endDuration is 0 and both seckill times are
        // empty. For example, h 2 started at 10:00 gives seckillStartAt 09:00 and seckillEndAt
        // 12:00.
        for (JSONObject pk : list("packages")) {
            long end = now + pk.optLong("seckillHours") * 3600000L;
            set(pk, "startDuration", now - 3600000L, "endDuration", end > now ? end : 0, "upAt", time(now - 86400000L),
                    "downAt", time(now + 365 * 86400000L), "seckillStartAt", end > now ? time(now - 3600000L) : "",
                    "seckillEndAt", end > now ? time(end) : "", "platformType", 1, "createdId", 1,
                    "imgUrl", url + "/img/goods/upload/goods/packimg/" + pk.optLong("packId") + "/img88_source_0.png");
        }
        // Marks every goods as saleType 1, goodsStatus 1 and platform 1, created at startup,
        // overwriting whatever seed held for these keys.
        for (JSONObject g : list("goods")) {
            set(g, "saleType", 1, "goodsStatus", 1, "platformType", 1, "createdAt", time(now));
        }
    }

    /** Runs one action and gives a {@link Raw} or the JSON envelope. */
    synchronized Object call(String action, Map<String, String> p) {
        // The lock covers the whole action, including the envelope, so a back-office call never
        // sees an action half done.
        return envelope(() -> run(action, p));
    }

    /**
     * Success gives result_flag 0 with an empty message. result_info is left out when the action
     * or Reply gives null (as checkBinding's 251 does), but an empty string such as logout's "" is
     * still put. A Raw skips the envelope. Exceptions other than Reply are not caught here and
     * leave call.
     */
    private static Object envelope(Supplier<Object> action) {
        Object info;
        JSONObject env = obj("result_flag", 0, "result_message", "");
        try {
            info = action.get();
            if (info instanceof Raw) {
                return info;
            }
        } catch (Reply r) {
            set(env, "result_flag", r.flag, "result_message", r.getMessage());
            info = r.info;
        }
        return info == null ? env : set(env, "result_info", info);
    }

    /**
     * Maps an action name to its handler. Parameters are plain strings read through s and n, so a
     * missing one acts as "" or 0, which most handlers then refuse or treat as "any".
     */
    private Object run(String action, Map<String, String> p) {
        switch (action) {
            // account, profile, push
            case "login!wapAPPLogin": return login(s(p, "account"), s(p, "pw"));
            case "customer!valdtBindCusByApp": return checkBinding(p);
            case "register!clientRegister": return register(p);
            case "customer!getAppValCode": return customerCode(p);
            case "customer!appBindCus": return bind(p);
            case "customer!updateAppPas": return resetPassword(p);
            case "customer!appUpdateCustomer": return updateCustomer(p);
            case "push!addDevice": return addDevice(p);
            case "push!logout": return logout(p);
            // catalogue
            case "wappack!appIndexPush": return indexPush();
            case "wapgoods!appRecomm": return recommend();
            case "wapgoods!appGoodsList": return goodsList(p);
            case "wapgoods!appGoodsDetial": return obj("goods", goods(n(p, "goodsId")));
            case "wapgoods!appCategoryList": return categories(p);
            case "wappack!appPackList": return packList(n(p, "saleType"));
            case "wappack!appPackDetail": return packPage(n(p, "packId"));
            // orders
            case "order!getValCode": return code("order", s(p, "login_phone"));
            case "order!otderCreateOrder": return createOrder(p);
            case "order!appOrderList": return orderList(p);
            case "order!appCancelOrder": return cancelOrder(p);
            case "order!appOrderServe": return orderServe(n(p, "product_id"));
            case "order!alipayNotify": return alipayNotify(p);
            // consultation
            case "consult!consultList": return consultList(p);
            case "consult!consultListById": return consultThread(p);
            case "consult!insertConsult": return insertConsult(p);
            // The host is the loopback address, so the app must reach the upload socket on the
            // same machine; files sent there are stored by upload().
            case "consult!uploadInit": return obj("host", "127.0.0.1", "port", uploadPort);
            case "consult!unreadCount": return unreadCount(n(p, "customerId"));
            // documents (from 2) and lawyer letters (from 1)
            case "service_list!appServerList": return taskList(n(p, "customerId"), 2);
            case "lsh_list!appLshList": return taskList(n(p, "customerId"), 1);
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
            // regions, law firms, reservations
            case "common!getProvinceByApp": return regions(seed.optJSONArray("regions"));
            // An unknown province makes children give null, and regions(null) then yields an empty
            // array through objects.
            case "common!getCityByApp": return regions(children(list("regions"), n(p, "province_id")));
            case "common!getAreaByApp": return regions(cityAreas(n(p, "city_id")));
            case "common!getBranchList": return filter(list("branches"), "provinceId", n(p, "province_id"));
            case "reserveAction!getAppValCode": return code("reserve", s(p, "applicantLinkPhone"));
            case "reserveAction!appCreateReserve": return createReservation(p);
            case "reserveAction!getReserveListAppView": return owned(reservations, "customerId", customer(n(p, "customerId")));
            // case commission
            case "myCaseSource!getAppValCode": return code("case", s(p, "partyMobile"));
            // Takes the salePrice of the first goods in seed with serverType 6.
            case "myCaseSource!getUserProductByAppCustomerId": return obj("salePrice", find(list("goods"), "serverType", 6).optDouble("salePrice"));
            case "myCaseSource!wapAppCreatOnlineCommission": return createCase(p);
            case "myCaseSource!getAppCaseSourceList": return owned(cases, "customer_id", customer(n(p, "customer_id")));
            case "myCaseSource!getCaseHandleInfo": return caseDetail(s(p, "case_source_no"));
            // news
            case "platformAction!getLawInformationList": return newsPage((int) Math.max(1, n(p, "page")));
            case "platformAction!getSingleInfo": return news(s(p, "platformId"));
            // An unknown platformId is refused by news before Png.image is called with "news" plus
            // the id.
            case "platformAction!appImagesView": return new Raw("image/png", Png.image("news" + news(s(p, "platformId")).optString("platformId")));
            // misc
            case "feedback!getNewVersion": return set(copy(seed.optJSONObject("version")), "url", url + StandInServer.APK_PATH);
            case "feedback!addFeedback": return addFeedback(p);
            case "card!AppOpenCard": return openCard(p);
            default: throw new Reply(404, "未知接口 " + action, null);
        }
    }

    // ---- helpers

    static String s(Map<String, String> p, String key) {
        // A missing key gives "", and outer whitespace is dropped, so a value of only spaces
        // counts as empty in every need check.
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /**
     * A blank or non-numeric value gives 0, for example "12a" gives 0 and " 42 " gives 42; many
     * callers take 0 to mean "not given".
     */
    static long n(Map<String, String> p, String key) {
        try {
            return Long.parseLong(s(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Takes key, value pairs in turn, so it needs an even count of arguments, and returns o itself
     * so calls can be chained or returned. org.json refuses NaN and infinite doubles, such as
     * optDouble on a missing salePrice, and that refusal surfaces here as an
     * IllegalStateException.
     */
    static JSONObject set(JSONObject o, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject obj(Object... keysAndValues) {
        return set(new JSONObject(), keysAndValues);
    }

    /**
     * Makes a deep copy by re-parsing the text, so changes to the copy never reach the original.
     */
    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Formats in the JVM's default time zone as yyyy-MM-dd HH:mm:ss; createOrder and
     * createReservation take the digits of this text for their numbers.
     */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    /**
     * A failed check ends the action with result_flag 1 and this message. Anything the action
     * changed before the failing check stays changed.
     */
    private static void need(boolean ok, String message) {
        if (!ok) {
            throw new Reply(1, message, null);
        }
    }

    /**
     * Used by examine to put stored text into its HTML page as text, not markup.
     */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private List<JSONObject> list(String key) {
        return objects(seed.optJSONArray(key));
    }

    /**
     * A null array gives an empty list, and elements that are not objects come through as null.
     */
    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    /**
     * Gives the first match, or null when there is none, since optJSONObject(0) on an empty array
     * gives null.
     */
    private static JSONObject find(List<JSONObject> in, String key, Object value) {
        return filter(in, key, value).optJSONObject(0);
    }

    /**
     * Compares as text: String.valueOf(value) against optString(key), so 5L matches both 5 and "5"
     * in JSON. A missing key reads as "", which matches no number.
     */
    private static JSONArray filter(List<JSONObject> in, String key, Object value) {
        JSONArray out = new JSONArray();
        for (JSONObject o : in) {
            if (String.valueOf(value).equals(o.optString(key))) {
                out.put(o);
            }
        }
        return out;
    }

    /** The owner's items, newest first. */
    private static JSONArray owned(List<JSONObject> in, String key, JSONObject owner) {
        // Walks the list backwards so the latest item comes first. A missing owner key reads as 0
        // through optLong; orderList passes a bare owner object built from the request, so no
        // customer lookup runs there.
        JSONArray out = new JSONArray();
        for (int i = in.size() - 1; i >= 0; i--) {
            if (in.get(i).optLong(key) == owner.optLong("customer_id")) {
                out.put(in.get(i));
            }
        }
        return out;
    }

    // ---- customers

    private JSONObject customer(long id) {
        // An id of 0 or an unknown id ends the action with the sign-in refusal, so every handler
        // that calls this needs a known customer.
        JSONObject c = find(customers, "customer_id", id);
        need(c != null, "请先登录");
        return c;
    }

    /**
     * An empty phone gives null without searching.
     */
    private JSONObject byPhone(String phone) {
        return phone.isEmpty() ? null : find(customers, "login_phone", phone);
    }

    /**
     * Takes the next seq id. With no name, the customer is named 用户 plus the phone's last four
     * digits, for example 13800138000 gives 用户8000. The password may be "", as bind and
     * createOrder pass it.
     */
    private JSONObject newCustomer(String phone, String name, String password) {
        long id = ++seq;
        passwords.put(id, password);
        JSONObject c = obj("customer_id", id, "login_phone", phone, "customer_name",
                name.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : name, "gender", 1,
                "login_email", "", "customer_status", 1, "customer_type", 1, "register_date", now(), "last_login_at", now(),
                "password_length", password.length(), "t_openId", "", "wb_id", "", "source_id", 1, "server_type", 0);
        customers.add(c);
        return c;
    }

    /**
     * account may be the phone or the customer name, and the first customer in creation order that
     * matches both account and password wins. An empty pw is refused, so customers made with an
     * empty password cannot sign in here until one is set.
     */
    private JSONObject login(String account, String pw) {
        need(!account.isEmpty() && !pw.isEmpty(), "请输入账号和密码");
        for (JSONObject c : customers) {
            boolean named = account.equals(c.optString("login_phone")) || account.equals(c.optString("customer_name"));
            if (named && pw.equals(passwords.get(c.optLong("customer_id")))) {
                return set(c, "last_login_at", now());
            }
        }
        throw new Reply(1, "账号或密码错误", null);
    }

    /** Weibo sign-in: 250 with the customer when the account is bound, 251 when it is not. */
    private Object checkBinding(Map<String, String> p) {
        // With tp_type 1 and t_openId abc the key is "1:abc"; the answer always ends in a Reply,
        // so the customer reaches the app as result_info under flag 250.
        Long id = bindings.get(s(p, "tp_type") + ":" + s(p, "t_openId"));
        throw id != null ? new Reply(250, "", customer(id)) : new Reply(251, "", null);
    }

    /**
     * The checks run in order: phone format, then a non-empty password, then a free phone; the
     * first one that fails gives the message.
     */
    private JSONObject register(Map<String, String> p) {
        need(s(p, "login_phone").matches(PHONE), "请输入正确的手机号");
        need(!s(p, "password").isEmpty(), "请输入密码");
        need(byPhone(s(p, "login_phone")) == null, "该手机号已注册");
        return newCustomer(s(p, "login_phone"), "", s(p, "password"));
    }

    /** Makes and "sends" a code; the app checks it itself, so it is returned. */
    private Object code(String purpose, String phone) {
        need(phone.matches(PHONE), "请输入正确的手机号");
        // Zero-pads to six digits, for example 4271 becomes "004271".
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        // Order codes go back as a bare string; every other purpose wraps the code as {"code":
        // ...}.
        return purpose.equals("order") ? code : obj("code", code);
    }

    private Object customerCode(Map<String, String> p) {
        String type = s(p, "type");
        boolean taken = byPhone(s(p, "login_phone")) != null;
        // No type: ModifyOrBindPhone, which also verifies the user's own phone before a change.
        need(!taken || !type.equals("register"), "该手机号已注册");
        need(taken || !type.equals("getPassword"), "该手机号未注册");
        // With no type the code is stored under purpose "phone", which sentCode must then be asked
        // for.
        return code(type.isEmpty() ? "phone" : type, s(p, "login_phone"));
    }

    /**
     * type bind links an existing account after login checks its account and password. Any other
     * type makes a new customer with the given name and an empty password. The binding replaces
     * any earlier customer for the same key, and wb_id changes only for tp_type 1.
     */
    private JSONObject bind(Map<String, String> p) {
        String tp = s(p, "tp_type"), openId = s(p, "t_openId");
        need(!tp.isEmpty() && !openId.isEmpty(), "第三方账号信息缺失");
        JSONObject c;
        if (s(p, "type").equals("bind")) {
            c = login(s(p, "account"), s(p, "pw"));
        } else {
            need(s(p, "login_phone").matches(PHONE), "请输入正确的手机号");
            need(byPhone(s(p, "login_phone")) == null, "该手机号已注册，请绑定已有账号");
            c = newCustomer(s(p, "login_phone"), s(p, "customer_name"), "");
        }
        bindings.put(tp + ":" + openId, c.optLong("customer_id"));
        return set(c, "t_openId", openId, "wb_id", tp.equals("1") ? openId : c.optString("wb_id"));
    }

    private Object resetPassword(Map<String, String> p) {
        JSONObject c = byPhone(s(p, "login_phone"));
        need(c != null, "该手机号未注册");
        need(!s(p, "pw").isEmpty(), "请输入新密码");
        // The new password and its length are stored together, so password_length stays in step
        // with the stored password.
        passwords.put(c.optLong("customer_id"), s(p, "pw"));
        set(c, "password_length", s(p, "pw").length());
        // An empty string still appears as result_info, as envelope puts every non-null result.
        return "";
    }

    private Object updateCustomer(Map<String, String> p) {
        JSONObject c = customer(n(p, "customer_id"));
        // type names both the field and the parameter that holds the new value, so type=gender
        // reads parameter gender; the password case reads pw and newPassword instead.
        String type = s(p, "type"), value = s(p, type);
        switch (type) {
            case "customer_name":
                JSONObject other = find(customers, "customer_name", value);
                // find returns the first customer with that name; it may be this customer, so
                // re-saving one's own name passes.
                need(!value.isEmpty() && (other == null || other == c), "昵称为空或已被使用");
                return set(c, type, value);
            case "gender":
                need(value.matches("[01]"), "性别不正确");
                // Stored as a number, 0 or 1, although it arrives as text.
                return set(c, type, Integer.parseInt(value));
            case "password":
                need(s(p, "pw").equals(passwords.get(c.optLong("customer_id"))), "原密码错误");
                need(!s(p, "newPassword").isEmpty(), "请输入新密码");
                passwords.put(c.optLong("customer_id"), s(p, "newPassword"));
                return set(c, "password_length", s(p, "newPassword").length());
            case "login_phone":
                JSONObject holder = byPhone(value);
                need(value.matches(PHONE) && (holder == null || holder == c), "手机号不正确或已被绑定");
                return set(c, type, value);
            default:
                throw new Reply(1, "不支持的修改类型", null);
        }
    }

    private JSONObject addDevice(Map<String, String> p) {
        long cid = customer(n(p, "customer_id")).optLong("customer_id");
        need(!s(p, "userId").isEmpty() && !s(p, "channelId").isEmpty(), "设备信息缺失");
        // Removes any device with the same userId and channelId before adding, so registering
        // twice keeps one entry; the new device is the one returned.
        logout(p);
        devices.add(obj("userId", s(p, "userId"), "channelId", s(p, "channelId"), "deviceType", s(p, "deviceType"),
                "customer_id", cid));
        return devices.get(devices.size() - 1);
    }

    /** The last code "sent" to the phone for a purpose (the request's type), as its text message would show it. */
    synchronized String sentCode(String purpose, String phone) {
        // Gives null when no code was made for that purpose and phone.
        return codes.get(purpose + ":" + phone);
    }

    /** The back office publishes a new app version; the update check answers it from then on. */
    synchronized void publishVersion(int versionNum, String versionName, String intro) {
        // Edits seed's version object in place and raises id by one, for example 3 becomes 4.
        JSONObject v = seed.optJSONObject("version");
        set(v, "id", v.optInt("id") + 1, "version_num", versionNum, "version_name", versionName, "intro", intro);
    }

    /** The feedback stored so far. */
    synchronized JSONArray feedback() {
        // Builds a new array over the stored entries.
        return new JSONArray(feedback);
    }

    /** The devices linked to a customer. */
    synchronized JSONArray devices(long customerId) {
        // Matches customer_id as text through filter.
        return filter(devices, "customer_id", customerId);
    }

    private Object logout(Map<String, String> p) {
        // Removes devices that match both userId and channelId. When userId is empty, it removes
        // every device of customer_id instead; with a userId given but another channelId, nothing
        // is removed.
        devices.removeIf(d -> d.optString("userId").equals(s(p, "userId")) && d.optString("channelId").equals(s(p, "channelId"))
                || s(p, "userId").isEmpty() && d.optLong("customer_id") == n(p, "customer_id"));
        return "";
    }

    // ---- catalogue

    private JSONObject goods(long id) {
        JSONObject g = find(list("goods"), "goodsId", id);
        need(g != null, "该服务不存在");
        return g;
    }

    private JSONObject pack(long id) {
        JSONObject pk = find(list("packages"), "packId", id);
        need(pk != null, "该套餐不存在");
        return pk;
    }

    private JSONObject indexPush() {
        for (JSONObject pk : list("packages")) {
            // Gives the first package in seed order whose sale window is still open; a package
            // with endDuration 0 never qualifies, and with none the answer is an empty object.
            if (pk.optLong("endDuration") > System.currentTimeMillis()) {
                return pk;
            }
        }
        return new JSONObject();
    }

    private JSONObject recommend() {
        List<JSONObject> goods = list("goods");
        // The two recommended goods are the first two in seed. packRecomm is the first package
        // with saleType 1, and it is left out of the reply when there is none, because put with
        // null removes the key.
        return obj("category", filter(list("categories"), "typeFlag", 3), "goodsRecomm1", goods.get(0),
                "goodsRecomm2", goods.get(1), "packRecomm", find(list("packages"), "saleType", 1));
    }

    private JSONObject goodsList(Map<String, String> p) {
        long obj = n(p, "serverObj"), field = n(p, "serverField"), size = n(p, "pagesize");
        JSONArray out = new JSONArray();
        for (JSONObject g : list("goods")) {
            int o = g.optInt("serverObj");
            // serverObj 0 means any, and goods with serverObj 3 match every serverObj. serverField
            // 0 means any. A pagesize of 0 or less means no limit. For example, serverObj=1 with
            // pagesize=2 gives the first two goods in seed whose serverObj is 1 or 3.
            if ((obj == 0 || o == obj || o == 3) && (field == 0 || g.optLong("serverField") == field)
                    && (size <= 0 || out.length() < size)) {
                out.put(g);
            }
        }
        return obj("goods_list", out, "category", filter(list("categories"), "typeFlag", 3));
    }

    private JSONArray categories(Map<String, String> p) {
        JSONArray out = new JSONArray();
        // typeFlag is compared as text, so a missing typeFlag keeps only categories with typeFlag
        // 0; pid 0 keeps them all, and any other pid keeps its children.
        for (JSONObject c : objects(filter(list("categories"), "typeFlag", n(p, "typeFlag")))) {
            if (n(p, "pid") == 0 || c.optLong("pid") == n(p, "pid")) {
                out.put(c);
            }
        }
        return out;
    }

    private JSONArray packList(long saleType) {
        // saleType 0, or a missing one, gives seed's own packages array.
        return saleType == 0 ? seed.optJSONArray("packages") : filter(list("packages"), "saleType", saleType);
    }

    private JSONObject packPage(long id) {
        JSONObject pk = pack(id);
        JSONArray pge = new JSONArray();
        List<JSONObject> items = objects(pk.optJSONArray("items"));
        for (int i = 0; i < items.size(); i++) {
            JSONObject g = goods(items.get(i).optLong("goodsId"));
            // A row id is packId × 100 + position, for example pack 7, item 2 gives 702, so row
            // ids stay distinct only while a pack has fewer than 100 items. An item naming an
            // unknown goods refuses the whole page through goods().
            pge.put(obj("id", id * 100 + i + 1, "packId", id, "orderNo", i + 1, "goodsId", g.optLong("goodsId"),
                    "goodsName", g.optString("goodsName"), "goodsCopies", packCopies(items.get(i), g),
                    "packGoodsCopies", items.get(i).optInt("copies"), "goodsUnit", g.optInt("goodsUnit"),
                    "liveType", g.optInt("liveType"), "serverType", g.optInt("serverType"), "platformType", 1,
                    "saleType", pk.optInt("saleType"), "seckillStartAt", pk.optString("seckillStartAt"),
                    "seckillEndAt", pk.optString("seckillEndAt")));
        }
        return obj("pack", pk, "pge", pge);
    }

    // ---- orders (status 0 unpaid, 1 paid, 2 cancelled)

    private JSONObject createOrder(Map<String, String> p) {
        JSONObject c;
        // With customer_id the customer must exist. Without it, the order goes by phone, reusing
        // that phone's customer or making one with an empty password. That customer is made before
        // the lines are checked, so it stays even when a later line refuses the order.
        if (!s(p, "customer_id").isEmpty()) {
            c = customer(n(p, "customer_id"));
        } else {
            need(s(p, "loginphone").matches(PHONE), "请输入正确的手机号");
            c = byPhone(s(p, "loginphone"));
            c = c != null ? c : newCustomer(s(p, "loginphone"), "", "");
        }
        JSONArray lines = new JSONArray();
        double total = 0;
        // An empty type_id gives one empty item, which the format check refuses.
        for (String item : s(p, "type_id").split(",")) { // "type:id:quantity", type 1 goods, 2 package
            String[] t = item.trim().split(":");
            // Limiting ids to nine digits and quantities to 1–9999 keeps the parseLong and
            // parseInt calls below from failing.
            need(t.length == 3 && t[0].matches("[12]") && t[1].matches("\\d{1,9}"), "商品信息不正确");
            need(t[2].matches("\\d{1,4}") && Integer.parseInt(t[2]) > 0, "请填写正确的数量");
            boolean isGoods = t[0].equals("1");
            JSONObject prod = isGoods ? goods(Long.parseLong(t[1])) : pack(Long.parseLong(t[1]));
            // The total is the sum of quantity × salePrice, for example 2 × 99.5 + 1 × 300 = 499,
            // sent as tran_price "499.00".
            total += Integer.parseInt(t[2]) * prod.optDouble("salePrice");
            lines.put(obj("goods_flag", isGoods ? 1 : 2, "goods_id", Long.parseLong(t[1]), "goods_num", Integer.parseInt(t[2]),
                    "goods_name", prod.optString(isGoods ? "goodsName" : "packName"),
                    "server_type", prod.optInt("serverType"), "sale_price", prod.optDouble("salePrice")));
        }
        long id = ++seq;
        String created = now();
        // order_no is the creation time's digits (yyyyMMddHHmmss) followed by the id; alipayNotify
        // finds the order by it.
        JSONObject o = obj("id", id, "customer_id", c.optLong("customer_id"), "order_no", created.replaceAll("\\D", "") + id,
                "tran_price", String.format(Locale.US, "%.2f", total), "created_at", created, "created_at_str", created,
                "goodsNameList", lines);
        // Every order starts unpaid. Only alipayNotify moves it to 1 and only cancelOrder moves it
        // to 2.
        orders.add(status(o, 0));
        return obj("insertOrder", o, "customer", c);
    }

    private static JSONObject status(JSONObject order, int status) {
        // A status outside 0–2 throws ArrayIndexOutOfBoundsException, which envelope does not
        // catch.
        return set(order, "status", status, "status_str", ORDER_STATUS[status]);
    }

    private JSONArray orderList(Map<String, String> p) {
        JSONArray out = new JSONArray();
        // Ten orders to a page. Page n (rs.p_curPage, below 1 read as 1) skips the first 10 × (n −
        // 1) matching orders, newest first.
        int skip = (int) (Math.max(1, n(p, "rs.p_curPage")) - 1) * 10;
        for (JSONObject o : objects(owned(orders, "customer_id", obj("customer_id", n(p, "customer_Id"))))) {
            boolean shown = s(p, "status").isEmpty() || o.optString("status").equals(s(p, "status"));
            // skip counts down only over orders that pass the status filter, so filtering comes
            // before paging; with 25 matching orders, page 2 gives the 11th to 20th newest.
            if (shown && skip-- <= 0 && out.length() < 10) {
                out.put(o);
            }
        }
        return out;
    }

    private JSONObject order(long id, long customerId) {
        JSONObject o = find(orders, "id", id);
        // An id owned by another customer gets the same refusal as an unknown id.
        need(o != null && o.optLong("customer_id") == customerId, "订单不存在");
        return o;
    }

    private JSONObject cancelOrder(Map<String, String> p) {
        JSONObject o = order(n(p, "order_id"), n(p, "customer_Id"));
        need(o.optInt("status") == 0, "只有未付款的订单可以取消");
        // cancel_reason is stored first, then the status moves to 2 in the same chain.
        return status(set(o, "cancel_reason", s(p, "cancel_reason")), 2);
    }

    /** The services a bought package (or goods) holds, for the "use" screen. */
    private JSONArray orderServe(long productId) {
        JSONObject pk = find(list("packages"), "packId", productId);
        // product_id is read as a package when some package has that packId, and otherwise as one
        // copy of a goods, so a goods id equal to a packId shows the package.
        List<JSONObject> items = pk != null ? objects(pk.optJSONArray("items")) : List.of(obj("goodsId", productId, "copies", 1));
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            JSONObject g = goods(item.optLong("goodsId"));
            int copies = packCopies(item, g);
            // goodsUnit 1 gives 份, 2 gives 次, and anything else 个; an item with copies 2 of a
            // goods with goodsCopies 3 and unit 2 shows "6次".
            String unit = g.optInt("goodsUnit") == 1 ? "份" : g.optInt("goodsUnit") == 2 ? "次" : "个";
            out.put(obj("goods_name", g.optString("goodsName"), "server_type", g.optInt("serverType"),
                    "goods_copies_unit", copies == -1 ? "不限次" : copies + unit));
        }
        return out;
    }

    /** How many of a goods a package item gives: its copies times the goods' own; -1 (不限次) stays. */
    private static int packCopies(JSONObject item, JSONObject g) {
        // A goodsCopies of 0 or missing counts as 1, so copies 2 gives 2, while goodsCopies 5
        // gives 10.
        return g.optInt("goodsCopies") == -1 ? -1 : item.optInt("copies") * Math.max(1, g.optInt("goodsCopies"));
    }

    /** Alipay's notice that an order was paid: the one way an order becomes paid. Opens its services. */
    private JSONObject alipayNotify(Map<String, String> p) {
        // The order is found by out_trade_no equal to order_no, and trade_status must be exactly
        // TRADE_SUCCESS or TRADE_FINISHED.
        JSONObject o = find(orders, "order_no", s(p, "out_trade_no"));
        need(o != null, "订单不存在");
        need(s(p, "trade_status").matches("TRADE_SUCCESS|TRADE_FINISHED"), "未支付");
        // Grants run only while the order is unpaid, so a repeated notice returns the paid order
        // again without granting twice, and a cancelled order is returned unchanged.
        if (o.optInt("status") == 0) {
            // status(o, 1) runs before the grants, and each line is granted goods_num times, for
            // example 2 of package 5 calls grant twice for it.
            for (JSONObject line : objects(status(o, 1).optJSONArray("goodsNameList"))) {
                for (int i = 0; i < line.optInt("goods_num"); i++) {
                    grant(o.optLong("customer_id"), line.optInt("goods_flag"), line.optLong("goods_id"));
                }
            }
        }
        return o;
    }

    /** Opens the document and lawyer-letter jobs that a bought goods (flag 1) or package (2) carries. */
    private void grant(long customerId, int flag, long id) {
        // A package recurses into its items as single goods, each copies times; buying 2 of a
        // package whose item has copies 3 grants that goods 6 times. Only goods with serverType
        // 1–3 open a task: 2 opens a lawyer letter (from 1) and 1 or 3 a document job (from 2).
        // Other types grant nothing.
        if (flag == 2) {
            for (JSONObject item : objects(pack(id).optJSONArray("items"))) {
                for (int i = 0; i < item.optInt("copies"); i++) {
                    grant(customerId, 1, item.optLong("goodsId"));
                }
            }
            return;
        }
        JSONObject g = goods(id);
        int type = g.optInt("serverType");
        if (type >= 1 && type <= 3) {
            // A letter takes two ids in a row, the task id first and then lsh_id; with seq at 1200
            // that gives id 1201 and lsh_id 1202.
            JSONObject t = obj("id", ++seq, "customer_id", customerId, "from", type == 2 ? 1 : 2,
                    "lsh_id", type == 2 ? ++seq : 0, "name", g.optString("goodsName"), "cname", g.optString("goodsName"),
                    "createdAt", now(), "is_finalver", 0, "is_fixServer", 0, "describe", "", "post", 0,
                    "files", new JSONArray(), "requests", new JSONArray());
            tasks.add(t);
            // Each new task starts with a first version, so files is never empty once a task
            // exists.
            addVersion(t, "律师根据您的需求起草的初稿。");
        }
    }

    // ---- consultation: a thread's id is the id of its first message

    private JSONObject message(long thread, long customerId, int type, int status, String content) {
        long id = ++seq;
        // When thread is 0 or less the message starts a thread and is its own parent. status 2
        // marks a lawyer's message and 1 the customer's; type 1 is text, and upload uses 2 and 3.
        JSONObject m = obj("id", id, "parent_id", thread > 0 ? thread : id, "customer_id", customerId, "msge_type", type,
                "status", status, "content", content, "create_at", now(), "status_str", status == 2 ? "云律师" : "我",
                "is_new", 0, "is_flag", 0, "downloadUrl", "", "showurl", "", "audio_second", 0);
        messages.add(m);
        return m;
    }

    /** Checks that the thread (-1 = a new one) is the customer's. */
    private long thread(long thread, long customerId) {
        // The customer must exist first. A thread of 0 or less passes as a new one; any other must
        // be a message of this customer.
        customer(customerId);
        JSONObject first = find(messages, "id", thread);
        need(thread <= 0 || first != null && first.optLong("customer_id") == customerId, "咨询不存在");
        return thread;
    }

    /** The customer's threads (their first messages), newest first, ids below next_id, 10 a page. */
    private JSONArray consultList(Map<String, String> p) {
        long cid = customer(n(p, "customerId")).optLong("customer_id");
        // next_id pages backwards: sending the lowest id of the previous page gives older threads,
        // and a missing next_id starts from the newest.
        long next = s(p, "next_id").isEmpty() ? Long.MAX_VALUE : n(p, "next_id");
        JSONArray out = new JSONArray();
        for (int i = messages.size() - 1; i >= 0 && out.length() < 10; i--) {
            JSONObject m = messages.get(i);
            long id = m.optLong("id");
            if (id == m.optLong("parent_id") && m.optLong("customer_id") == cid && id < next) {
                boolean answered = false;
                for (JSONObject r : messages) {
                    // A thread counts as answered when any message in it has status 2, which only
                    // lawyerReply writes.
                    answered |= r.optLong("parent_id") == id && r.optInt("status") == 2;
                }
                // Works on a copy, so is_new and the reply-state text never change the stored
                // message.
                out.put(set(copy(m), "is_new", unread.contains(id) ? 1 : 0, "status_str", answered ? "已回复" : "待回复"));
            }
        }
        return out;
    }

    /** A thread's messages with ids below next_id, the latest 20 of them, oldest first; marks it read. */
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
        // Keeps the last 20 of the thread's messages below next_id, in creation order; with 45
        // messages and no next_id it gives the 26th to 45th. Opening any page clears the thread's
        // unread mark.
        older.subList(Math.max(0, older.size() - 20), older.size()).forEach(out::put);
        return out;
    }

    private JSONObject insertConsult(Map<String, String> p) {
        need(!s(p, "content").isEmpty(), "请输入咨询内容");
        // A missing or 0 consult_id starts a new thread whose first message is this text.
        return message(thread(n(p, "consult_id"), n(p, "customerId")), n(p, "customerId"), 1, 1, s(p, "content"));
    }

    /** Stores a picture (2) or voice (3) sent over the upload socket; gives the envelope as JSON text. */
    synchronized String upload(long cid, int type, long thread, String name, byte[] data, long millis) {
        // Runs through the same envelope as call, but returns it as JSON text.
        return envelope(() -> {
            // The thread check comes before the type check, so a wrong thread is refused even for
            // a supported file.
            thread(thread, cid);
            need(type == 2 || type == 3, "不支持的文件类型");
            JSONObject m = message(thread, cid, type, 1, type == 2 ? "[图片]" : "[语音]");
            // The file name keeps only letters, digits, dot, underscore and hyphen, so "../a
            // b.jpg" becomes ".._a_b.jpg", one path segment under the message's folder.
            String path = "/upload/consult/" + m.optLong("id") + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, data);
            // audio_second takes millis as passed in for voice and 0 for pictures.
            return set(m, "showurl", url + path, "downloadUrl", url + path, "audio_second", type == 3 ? millis : 0);
        }).toString();
    }

    private int unreadCount(long customerId) {
        int count = 0;
        for (long t : unread) {
            // No customer lookup here, so an unknown id just gives 0.
            count += find(messages, "id", t).optLong("customer_id") == customerId ? 1 : 0;
        }
        return count;
    }

    /** The lawyer's side: answers in a thread (status 2) and marks the thread unread for the customer. */
    synchronized JSONObject lawyerReply(long thread, String content) {
        JSONObject first = find(messages, "id", thread);
        need(first != null, "咨询不存在");
        // The mark is set before the message is made; it stays until the customer opens the thread
        // through consultThread.
        unread.add(thread);
        // The reply carries the thread owner's customer_id, so the owner's thread view and
        // reply-state test both find it.
        return message(thread, first.optLong("customer_id"), 1, 2, content);
    }

    // ---- document and lawyer-letter jobs (is_fixServer: 0 drafting, 1 final version confirmed, 2 finished)

    private JSONObject task(long utid, long customerId) {
        JSONObject t = find(tasks, "id", utid);
        // A negative customerId matches any owner; lsh_list!applshdetail and
        // auditusing!appReSubInfo pass -1.
        need(t != null && (customerId < 0 || t.optLong("customer_id") == customerId), "服务不存在");
        return t;
    }

    /** The lawyer's new version of the document. */
    private void addVersion(JSONObject t, String note) {
        JSONArray versions = t.optJSONArray("files"), lawyers = seed.optJSONArray("lawyers");
        long fileId = ++seq;
        // The version number is the file count plus one, so a third file is named <name>_第3版.doc.
        // lawyerNum picks a seed lawyer by task id modulo the lawyer count; task 1201 with 4
        // lawyers takes index 1. is_new stays 1 until examine opens the file.
        versions.put(obj("file_id", fileId, "docName", t.optString("name") + "_第" + (versions.length() + 1) + "版.doc",
                "downloadUrl", "lsh/lsh_down!downloadFile.action?file_id=" + fileId + "&utid=" + t.optLong("id"),
                "is_new", 1, "lawyerNum", lawyers.optString((int) (t.optLong("id") % lawyers.length())), "date", now(),
                "is_finalver", 0, "text", note));
    }

    private JSONArray taskList(long customerId, int from) {
        JSONArray out = new JSONArray();
        for (JSONObject t : objects(owned(tasks, "customer_id", customer(customerId)))) {
            int fix = t.optInt("is_fixServer");
            // The state is finished for 2 and confirmed for 1; otherwise it is 修改中 once any new
            // requirement was sent, and 待确认 before that.
            String status = fix == 2 ? "服务完成" : fix == 1 ? "已定稿" : t.optJSONArray("requests").length() > 0 ? "修改中" : "待确认";
            if (t.optInt("from") == from) {
                // The status key is docStatusstr for letters and docStatusStr for documents.
                out.put(obj("id", t.optLong("id"), "name", t.optString("name"), "cname", t.optString("cname"),
                        "createdAt", t.optString("createdAt"), "lsh_id", t.optLong("lsh_id"),
                        from == 1 ? "docStatusstr" : "docStatusStr", status));
            }
        }
        return out;
    }

    private JSONObject taskDetail(JSONObject t) {
        boolean letter = t.optInt("from") == 1;
        String[] steps = letter ? new String[] {"提交需求", "律师起草", "确认定稿", "寄送律师函", "服务完成"}
                : new String[] {"提交需求", "律师起草", "用户审核", "服务完成"};
        int fix = t.optInt("is_fixServer");
        // reached counts the steps done: a drafting task has 2, confirming adds one, and a letter
        // with a mailing address set adds one more, while a finished task marks them all. A letter
        // with is_fixServer 1 and post set reaches 2 + 1 + 1 = 4 of 5.
        int reached = fix == 2 ? steps.length : 2 + fix + (letter && t.optLong("post") > 0 ? 1 : 0);
        JSONArray list = new JSONArray();
        for (int i = 0; i < steps.length; i++) {
            list.put(obj("belongTo", steps[i], "status", i < reached ? 1 : 0));
        }
        return obj("title", t.optString("name"), "describe", t.optString("describe"), "if_download", "1",
                "is_finalver", t.optInt("is_finalver"), "is_fixServer", fix, "downloadDetail", t.optJSONArray("files"),
                "list", list);
    }

    private Object finish(JSONObject t, int from) {
        // The endpoint's from must match the task's, and a finished task is refused.
        need(t.optInt("from") == from && t.optInt("is_fixServer") != 2, "服务不存在或已完成");
        // A letter needs its final version confirmed before it can finish; a document can finish
        // straight from drafting.
        need(from == 2 || t.optInt("is_fixServer") == 1, "请先确认定稿");
        set(t, "is_fixServer", 2, "describe", "服务完成时间：" + now());
        return "";
    }

    private Object requirement(JSONObject t, String text) {
        need(!text.isEmpty(), "请输入新的需求");
        // New requirements are taken only while drafting (is_fixServer 0); each one adds a new
        // version carrying its text.
        need(t.optInt("is_fixServer") == 0, "已定稿，不能再修改");
        t.optJSONArray("requests").put(obj("reinfo", text, "date", now()));
        addVersion(t, "律师按您的新需求修改：" + text);
        return "";
    }

    /** post=self adds an address to the customer's book; post=id sets a letter's mailing address. */
    private Object savePost(Map<String, String> p) {
        JSONObject c = customer(n(p, "customer_id"));
        if (s(p, "post").equals("self")) {
            need(!s(p, "addressee").isEmpty() && !s(p, "address").isEmpty(), "请填写收件人和地址");
            need(s(p, "post_cellphone").matches(PHONE), "请输入正确的手机号");
            addresses.add(obj("id", ++seq, "user_id", c.optLong("customer_id"), "consignee", s(p, "addressee"),
                    "phone_info", s(p, "post_cellphone"), "postcode", s(p, "postcode"), "city_id", n(p, "city_id"),
                    "send_address", s(p, "address"), "show_holeaddress", s(p, "area") + " " + s(p, "address"),
                    "memo", "", "send_time", "", "status", 1, "created_at", now(), "updated_at", now()));
            return "";
        }
        // For post=<address id> the letter is found by lsh_id, not utid, and both the address and
        // the letter must be this customer's; taskDetail then counts the mailing step once post is
        // above 0.
        JSONObject a = find(addresses, "id", n(p, "post")), t = find(tasks, "lsh_id", n(p, "lsh_id"));
        need(a != null && a.optLong("user_id") == c.optLong("customer_id"), "请选择邮寄地址");
        need(t != null && t.optLong("customer_id") == c.optLong("customer_id"), "律师函不存在");
        set(t, "post", a.optLong("id"));
        return "";
    }

    private Object confirmDoc(Map<String, String> p) {
        JSONObject t = task(n(p, "utid"), n(p, "customer_id"));
        JSONObject f = find(objects(t.optJSONArray("files")), "file_id", n(p, "file_id"));
        // Any version of the task may be confirmed, but only while the task is still drafting;
        // after this, requirement refuses new changes.
        need(f != null && t.optInt("is_fixServer") == 0, "文件不存在或已确认定稿");
        set(f, "is_finalver", 1);
        set(t, "is_finalver", 1, "is_fixServer", 1, "describe", "定稿确认时间：" + now());
        return "";
    }

    /** The file named by file_id (from the downloadUrl query), the customer's when customerId is sent. */
    private JSONObject file(Map<String, String> p) {
        for (JSONObject t : tasks) {
            JSONObject f = find(objects(t.optJSONArray("files")), "file_id", n(p, "file_id"));
            // Every task is scanned for the file_id. Without a customerId parameter, the first
            // task holding that file_id answers whoever owns it; the downloadUrl built by
            // addVersion carries only file_id and utid.
            if (f != null && (p.get("customerId") == null || t.optLong("customer_id") == n(p, "customerId"))) {
                return f;
            }
        }
        throw new Reply(1, "文件不存在", null);
    }

    private String examine(Map<String, String> p) {
        // Opening the page clears the file's is_new. The page goes back as a string in
        // result_info, not as a Raw.
        JSONObject f = set(file(p), "is_new", 0);
        return "<html><head><meta charset=\"utf-8\"/></head><body><h3>" + escape(f.optString("docName")) + "</h3><p>"
                + escape(f.optString("lawyerNum") + " " + f.optString("date")) + "</p><p>" + escape(f.optString("text"))
                + "</p></body></html>";
    }

    private Object sendEmail(Map<String, String> p) {
        JSONObject f = file(p);
        need(s(p, "mailurl").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "请输入正确的邮箱");
        emails.add(obj("to", s(p, "mailurl"), "file_id", f.optLong("file_id"), "date", now()));
        return "";
    }

    /** The document as RTF, which word processors open as a .doc. */
    private Raw download(Map<String, String> p) {
        JSONObject f = file(p);
        StringBuilder rtf = new StringBuilder("{\\rtf1\\ansi\\deff0 ");
        for (char ch : (f.optString("docName") + "\n" + f.optString("text")).toCharArray()) {
            rtf.append(ch == '\n' ? "\\par " : ch < 128 ? String.valueOf(ch) : "\\u" + (int) (short) ch + "?");
        }
        return new Raw("application/msword", rtf.append("}").toString().getBytes(StandardCharsets.US_ASCII));
    }

    // ---- regions (provinces > cities > areas), firms, reservations

    private static JSONArray regions(JSONArray nodes) {
        JSONArray out = new JSONArray();
        for (JSONObject r : objects(nodes)) {
            // Keeps only area_id and name, dropping children.
            out.put(obj("area_id", r.optLong("area_id"), "name", r.optString("name")));
        }
        return out;
    }

    private static JSONArray children(List<JSONObject> nodes, long id) {
        JSONObject r = find(nodes, "area_id", id);
        // Gives null when no node has that id, or when the node has no children.
        return r == null ? null : r.optJSONArray("children");
    }

    private JSONArray cityAreas(long cityId) {
        for (JSONObject province : list("regions")) {
            // Searches every province's cities; null means no city has that id.
            JSONArray areas = children(objects(province.optJSONArray("children")), cityId);
            if (areas != null) {
                return areas;
            }
        }
        return null;
    }

    private Object createReservation(Map<String, String> p) {
        JSONObject c = customer(n(p, "customerId")), b = find(list("branches"), "branchId", n(p, "branchId"));
        need(b != null, "请选择律所");
        need(s(p, "applicantName").length() >= 2 && s(p, "applicantName").length() <= 20, "请输入2到20个字的联系人姓名");
        need(s(p, "applicantLinkPhone").matches(PHONE), "请输入正确的手机号");
        need(!s(p, "advisorySummary").isEmpty() && s(p, "advisorySummary").length() <= 1000, "请输入1000字以内的咨询概要");
        need(s(p, "arrivalTime1").matches("[123]"), "请选择到所时段");
        String[] date = s(p, "arrivalDate1").split("-"); // sent unpadded, as 2015-3-5
        // The pattern is tested after the split but before any parseInt, so a bad date is refused
        // first; a good one is zero-padded, so yyyy-3-5 is stored as yyyy-03-05.
        need(s(p, "arrivalDate1").matches("\\d{4}-\\d{1,2}-\\d{1,2}"), "请选择到所日期");
        long id = ++seq;
        // reserveNo is YY, then the first 8 digits of the creation time (yyyyMMdd), then the id.
        reservations.add(obj("reserveId", id, "reserveNo", "YY" + now().replaceAll("\\D", "").substring(0, 8) + id,
                "customerId", c.optLong("customer_id"), "status", 0, "branchName", b.optString("name"),
                "arrivalDate1", String.format(Locale.US, "%s-%02d-%02d", date[0], Integer.parseInt(date[1]),
                Integer.parseInt(date[2])), "arrivalTime1", n(p, "arrivalTime1"), "arrivalDate2", "", "arrivalTime2", "",
                "arrivalDate3", "", "arrivalTime3", "", "defineArrivalDate", "", "applicantName", s(p, "applicantName"),
                "linkPhone", s(p, "applicantLinkPhone"), "advisorySummary", s(p, "advisorySummary"),
                "reserveType", s(p, "reserveType"), "createDate", now(), "x", b.optDouble("x"), "y", b.optDouble("y")));
        return "";
    }

    // ---- case commissions: assigned at once to a firm in the city (or province) when there is one

    private Object createCase(Map<String, String> p) {
        JSONObject c = customer(n(p, "appCustomerId"));
        need(s(p, "partyName").length() >= 2, "请输入当事人姓名");
        need(s(p, "partyMobile").matches(PHONE), "请输入正确的手机号");
        need(n(p, "provinceId") > 0 && n(p, "cityId") > 0, "请选择所在地区");
        need(!s(p, "summary").isEmpty() && s(p, "summary").length() <= 1000, "请输入1000字以内的案情概要");
        // Picks the first branch in the city, otherwise the first in the province; with neither,
        // the case stays unassigned with case_status 0 and 待分配 as its firm.
        JSONObject b = find(list("branches"), "cityId", n(p, "cityId"));
        b = b != null ? b : find(list("branches"), "provinceId", n(p, "provinceId"));
        boolean assigned = b != null;
        cases.add(obj("case_source_no", String.valueOf(++seq), "customer_id", c.optLong("customer_id"),
                "case_type", "在线委托", "case_status", assigned ? 1 : 0, "created_date", now(),
                "handle_branch", assigned ? b.optString("name") : "待分配", "handle_lawyer", "待分配",
                "operatorAssignDate", assigned ? now() : "", "case_summary", s(p, "summary"),
                "party_name", s(p, "partyName"), "partyPhone", s(p, "partyMobile"), "gender", 1,
                "consignBranchId", assigned ? b.optString("branchId") : "", "x", assigned ? b.optDouble("x") : 0,
                "y", assigned ? b.optDouble("y") : 0, "area", s(p, "provinceIdText") + s(p, "cityIdText")));
        return "";
    }

    /**
     * Index 0 is acceptance and 1 assignment; caseProgress writes date<i> and files<i> for the
     * later stages.
     */
    private static final String[] CASE_STAGES = {"委托受理", "分配律所", "案件办理", "结案"};

    /** The firm's side of a case: finishes its current stage, with these files ("a.pdf,b.doc", may be empty) on its task. */
    synchronized JSONObject caseProgress(String no, String files) {
        JSONObject c = find(cases, "case_source_no", no);
        need(c != null, "案件不存在");
        // With no stored stage, an assigned case starts at 2 and an unassigned one at 1. For an
        // assigned case the first call stores date2 and files2 and sets stage 3, the second stores
        // date3 and files3 and sets stage 4, and a third call is refused.
        int current = c.optInt("stage", c.optInt("case_status") > 0 ? 2 : 1);
        need(current < CASE_STAGES.length, "案件已办结");
        return set(c, "stage", current + 1, "date" + current, now(), "files" + current, files);
    }

    /**
     * Stages: accepted (done), assigned to a firm, handling, closed; status 2 done, 1 in progress, 3 not started.
     * A done stage unfolds (if_unfold 2) onto its task, which carries the files given with its progress.
     */
    private JSONObject caseDetail(String no) {
        JSONObject c = find(cases, "case_source_no", no);
        need(c != null, "案件不存在");
        int current = c.optInt("stage", c.optInt("case_status") > 0 ? 2 : 1);
        String[] names = CASE_STAGES;
        JSONArray stages = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            // Stages before current are done (2), the current one is in progress (1), and later
            // ones not started (3). At stage 3, stages 0–2 are done and 3 is in progress; at 4 all
            // are done and current_case_stage stays on the last name.
            int status = i < current ? 2 : i == current ? 1 : 3;
            // Stage 0 takes created_date, stage 1 operatorAssignDate, and the others their
            // date<i>; a stage that is not done shows no date.
            String date = status != 2 ? "" : c.optString(i == 0 ? "created_date" : i == 1 ? "operatorAssignDate" : "date" + i);
            String files = c.optString("files" + i);
            // planTaskFileFlag counts the comma-separated names, so "a.pdf,b.doc" gives 2 and an
            // empty list 0.
            JSONArray plan = new JSONArray().put(obj("task_name", names[i], "status", status, "plan_date_end", date,
                    "actual_date_end", date, "planTaskFileFlag", files.isEmpty() ? 0 : files.split(",").length,
                    "planTaskFile", files));
            stages.put(obj("case_stage_id", i + 1, "case_stage", names[i], "milestone_name", names[i],
                    "milestone_date", date, "status", status, "if_unfold", status == 2 ? 2 : 1, "plan_task_list", plan));
        }
        return obj("case_source_no", no, "case_type", c.optString("case_type"),
                "current_case_stage", names[Math.min(current, names.length - 1)],
                "handle_lawyer", c.optString("handle_lawyer"), "case_stage_list", stages);
    }

    // ---- news (4 a page), misc

    private JSONArray newsPage(int page) {
        List<JSONObject> all = list("news");
        JSONArray out = new JSONArray();
        // Four items to a page: page 3 gives items 8 to 11 counting from 0, and a page past the
        // end gives an empty array.
        for (int i = (page - 1) * 4; i < Math.min(all.size(), page * 4); i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private JSONObject news(String id) {
        JSONObject n = find(list("news"), "platformId", id);
        need(n != null, "资讯不存在");
        return n;
    }

    /** A static page of the web site (terms, share pages), or null. */
    synchronized String page(String path) {
        // Gives null when seed's pages hold no such path; the stored body goes into the UTF-8 page
        // as it is, without escaping.
        String body = seed.optJSONObject("pages").optString(path, null);
        return body == null ? null : "<html><head><meta charset=\"utf-8\"/></head><body>" + body + "</body></html>";
    }

    private Object addFeedback(Map<String, String> p) {
        need(s(p, "satisfaction").matches("[1-4]"), "请选择满意度");
        need(!s(p, "content").isEmpty() && s(p, "content").length() <= 500, "请输入500字以内的意见");
        JSONObject f = obj("date", now());
        // All six fields are stored as trimmed strings, a missing one as "", after satisfaction
        // 1–4 and content of 1–500 chars have passed.
        for (String key : new String[] {"satisfaction", "content", "customer_id", "facility_information",
                "app_information", "facility_type"}) {
            set(f, key, s(p, key));
        }
        feedback.add(f);
        return "";
    }

    private Object openCard(Map<String, String> p) {
        long cid = customer(n(p, "appCustomerId")).optLong("customer_id");
        JSONObject card = find(list("cards"), "cardNO", s(p, "cardNO"));
        // A wrong card number and a wrong password get the same refusal.
        need(card != null && card.optString("password").equals(s(p, "password")), "卡号或密码错误");
        // The card is marked used before any grant runs. Each goods id on the card is granted as a
        // single goods (flag 1), so a package id there would be read as a goods.
        need(usedCards.add(card.optString("cardNO")), "该卡已被激活");
        JSONArray goods = card.optJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            grant(cid, 1, goods.optLong(i));
        }
        return "";
    }
}
