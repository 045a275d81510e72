// Stand-in for the app's backend (not served): the in-memory state seeded from backend-data.json
// and every endpoint the app's request classes call, at the paths and with the fields they name.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToDoubleFunction;

class Api {

    private static final int TOKEN_INVALID = -10001;
    private static final int REFUSED = 1;
    private static final double NEARBY_METERS = 3000;
    private static final int PAGE = 10;

    private interface Endpoint {
        JsonNode answer(ObjectNode user, ObjectNode p, Headers h) throws Refusal;
    }

    private static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    /** Endpoints that work without a user (and ignore a stale sid). */
    private final List<String> open = List.of("/user/sign_in", "/other/config", "/other/notices",
            "/other/check_update", "/bicycle/nearby", "/bicycle/upload_lock_history");

    private ObjectNode data;
    private final Map<String, ObjectNode> sessions = new HashMap<>();
    private final Map<String, ObjectNode> orders = new HashMap<>();
    private long serial;

    Api() {
        routes.put("/other/heart", (u, p, h) -> obj());
        routes.put("/user/sign_in", this::signIn);
        routes.put("/user/update_password", this::updatePassword);
        routes.put("/user/profile", (u, p, h) -> account(u));
        routes.put("/user/push_token", (u, p, h) -> {
            u.put("push_token", need(p, "push_token"));
            return obj();
        });
        routes.put("/user/set_quiet", (u, p, h) -> {
            ObjectNode q = obj().put("quiet_mode", p.path("quiet_mode").asInt());
            q.put("start_time", need(p, "start_time")).put("end_time", need(p, "end_time"));
            u.set("quiet", q);
            return obj();
        });
        routes.put("/other/feedback", (u, p, h) -> {
            u.withArray("feedback").add(need(p, "content"));
            return obj();
        });
        routes.put("/other/config", (u, p, h) -> obj().set("app_config", appConfig()));
        routes.put("/other/notices", this::notices);
        routes.put("/other/check_update", this::checkUpdate);
        routes.put("/bicycle/nearby", this::nearby);
        routes.put("/bicycle/unlock", this::unlock);
        routes.put("/bicycle/unlock_result", this::unlockResult);
        routes.put("/bicycle/contract", (u, p, h) -> u.has("ride") ? rideInfo(u) : null);
        routes.put("/bicycle/prepay_detail", this::prepayDetail);
        routes.put("/bicycle/upload_location", this::uploadLocation);
        routes.put("/bicycle/upload_lock_history", this::uploadLockHistory);
        routes.put("/bicycle/lock", this::lock);
        routes.put("/bicycle/unpay_contract", this::unpayContract);
        routes.put("/bicycle/lock_result", this::lockResult);
        routes.put("/bicycle/history_list", this::history);
        routes.put("/bicycle/recharge", (u, p, h) -> order(u, "recharge", (float) p.path("value").asDouble(),
                p.path("trade_channel").asInt()));
        routes.put("/bicycle/pay_deposit", (u, p, h) -> order(u, "deposit",
                (float) data.path("config").path("bicycle_deposit").asDouble(), p.path("trade_channel").asInt()));
        routes.put("/bicycle/notice_alipay", (u, p, h) -> payNotice(u, p, "9000"));
        routes.put("/bicycle/notice_wechat", (u, p, h) -> payNotice(u, p, "success"));
        routes.put("/bicycle/refund_check_balance", (u, p, h) -> obj().put("refund_price", refundable(u)));
        routes.put("/bicycle/refund_balance", this::refundBalance);
        routes.put("/bicycle/refund_deposit", this::refundDeposit);
        routes.put("/bicycle/user_identity", this::identity);
        routes.put("/bicycle/report_repair", this::report);
        routes.put("/bicycle/mac_addr_to_id", this::macToId);
        reset();
    }

    synchronized void reset() {
        try (InputStream in = Api.class.getResourceAsStream("/backend-data.json")) {
            data = (ObjectNode) BackendServer.JSON.readTree(in);
        } catch (Exception e) {
            throw new IllegalStateException("backend-data.json unreadable", e);
        }
        sessions.clear();
        orders.clear();
        serial = 1000;
    }

    synchronized JsonNode user(String mobile) {
        ObjectNode u = userBy("mobile", mobile);
        return u == null ? null : u.deepCopy();
    }

    /** The {code,msg,data} answer for a path, or null when no endpoint has that path. */
    synchronized ObjectNode call(String path, Headers headers, ObjectNode params) {
        String route = null;
        for (String r : routes.keySet()) {
            if (path.endsWith(r)) {
                route = r;
            }
        }
        if (route == null) {
            return null;
        }
        String sid = headers.getFirst("BIKE-sid");
        ObjectNode user = sid == null ? null : sessions.get(sid);
        String uid = headers.getFirst("BIKE-uid");
        if (user != null && uid != null && !uid.equals(user.path("uid").asText())) {
            user = null;
        }
        boolean anonymousHeart = route.equals("/other/heart") && (sid == null || sid.isEmpty());
        ObjectNode out = obj();
        if (user == null && !open.contains(route) && !anonymousHeart) {
            return out.put("code", TOKEN_INVALID).put("msg", "登录已失效，请重新登录");
        }
        try {
            JsonNode answer = routes.get(route).answer(user, params, headers);
            out.put("code", 0).put("msg", "成功");
            if (answer instanceof ObjectNode && (user != null || anonymousHeart)) {
                ((ObjectNode) answer).set("heart", heart(user, headers));
            }
            out.set("data", answer);
        } catch (Refusal r) {
            out.put("code", REFUSED).put("msg", r.getMessage());
        }
        return out;
    }

    // ---- account ----

    private JsonNode signIn(ObjectNode none, ObjectNode p, Headers h) throws Refusal {
        ObjectNode u = userBy("mobile", p.path("mobile").asText());
        if (u == null || !u.path("password").asText().equals(p.path("password").asText())) {
            throw new Refusal("手机号或密码错误");
        }
        sessions.values().remove(u);
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u);
        ObjectNode out = obj().put("uid", u.path("uid").asText()).put("sid", sid);
        return out.set("account", account(u));
    }

    private JsonNode updatePassword(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        if (!u.path("password").asText().equals(p.path("old_password").asText())) {
            throw new Refusal("原密码错误");
        }
        String pw = need(p, "new_password");
        if (pw.length() < 6) {
            throw new Refusal("新密码至少6位");
        }
        u.put("password", pw);
        return obj();
    }

    private ObjectNode account(ObjectNode u) {
        ObjectNode a = obj();
        a.putObject("user").put("uid", u.path("uid").asText()).put("mobile", u.path("mobile").asText())
                .put("nickname", u.path("nickname").asText());
        a.putObject("bicycle_account").put("balance", money(u.path("balance").asDouble()))
                .put("verify_status", u.path("verify_status").asInt());
        a.putObject("settings").set("quiet", u.path("quiet").deepCopy());
        return a;
    }

    private ObjectNode appConfig() {
        ObjectNode c = data.path("config").deepCopy();
        c.remove(List.of("price", "price_minutes"));
        return c;
    }

    private ObjectNode heart(ObjectNode u, Headers h) {
        ObjectNode heart = obj();
        int unread = 0;
        if (u != null) {
            for (JsonNode n : data.path("notices")) {
                if (n.path("id").asLong() > u.path("notices_seen").asLong()) {
                    unread++;
                }
            }
        }
        heart.put("notification", unread);
        heart.put("refresh_profile", u != null && u.remove("refresh_profile") != null ? 1 : 0);
        heart.put("version", clientVersion(h) < data.path("version").path("version_code").asInt() ? 1 : 0);
        heart.put("bicycle", u == null || !u.has("ride") ? 0 : u.path("ride").path("state").asInt());
        return heart;
    }

    private JsonNode notices(ObjectNode u, ObjectNode p, Headers h) {
        ArrayNode list = obj().arrayNode();
        long newest = 0;
        for (JsonNode n : data.path("notices")) {
            list.insert(0, n.deepCopy());
            newest = Math.max(newest, n.path("id").asLong());
        }
        if (u != null) {
            u.put("notices_seen", newest);
        }
        return obj().set("notices", list);
    }

    private JsonNode checkUpdate(ObjectNode u, ObjectNode p, Headers h) {
        ObjectNode v = data.path("version").deepCopy();
        if (clientVersion(h) >= v.path("version_code").asInt()) {
            v.put("type", 0);
        }
        return v;
    }

    private static int clientVersion(Headers h) {
        try {
            return Integer.parseInt(h.getFirst("BIKE-Version").trim());
        } catch (RuntimeException e) {
            return Integer.MAX_VALUE;
        }
    }

    // ---- bicycles and rides ----

    private JsonNode nearby(ObjectNode u, ObjectNode p, Headers h) {
        double lat = p.path("lat").asDouble(), lng = p.path("lng").asDouble();
        ToDoubleFunction<JsonNode> away = b -> meters(lat, lng, b.path("lat").asDouble(), b.path("lng").asDouble());
        List<ObjectNode> near = new ArrayList<>();
        for (JsonNode b : data.path("bicycles")) {
            if (!b.path("in_use").asBoolean() && away.applyAsDouble(b) <= NEARBY_METERS) {
                near.add(bicycleInfo(b));
            }
        }
        near.sort(Comparator.comparingDouble(away));
        return obj().arrayNode().addAll(near);
    }

    private JsonNode unlock(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        ObjectNode b = bicycle("lock_id", p.path("lock_id").asText(""));
        if (b == null) {
            b = bicycle("bicycle_id", p.path("bicycle_id").asText(""));
        }
        if (b == null) {
            throw new Refusal("无效的车辆编号");
        }
        if (!depositPaid(u)) {
            throw new Refusal("请先缴纳押金");
        }
        if (u.path("verify_status").asInt() != 3) {
            throw new Refusal("请先完成实名认证");
        }
        if (u.path("balance").asDouble() < 0) {
            throw new Refusal("余额不足，请先充值");
        }
        if (u.has("ride")) {
            throw new Refusal("您有未结束的行程");
        }
        if (b.path("in_use").asBoolean()) {
            throw new Refusal("该车辆正在使用中");
        }
        u.put("unlocking", b.path("bicycle_id").asText());
        ObjectNode info = lockInfo(b);
        info.put("bicycle_id", b.path("bicycle_id").asText());
        return info;
    }

    private JsonNode unlockResult(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        ObjectNode b = bicycle("bicycle_id", u.path("unlocking").asText(""));
        String lockId = p.path("lock_id").asText("");
        if (b == null || !lockId.isEmpty() && !lockId.equals(b.path("lock_id").asText())) {
            throw new Refusal("没有待开锁的车辆");
        }
        u.remove("unlocking");
        if (p.path("unlock_state").asInt() != 1) {
            return obj();
        }
        if (p.path("set_new_pw").asInt() == 1 && !p.path("pwd").asText("").isEmpty()) {
            b.put("password", p.path("pwd").asText());
        }
        if (p.has("battery_power") && !p.get("battery_power").isNull()) {
            b.put("battery_power", p.get("battery_power").asDouble());
        }
        b.put("in_use", true);
        ObjectNode ride = u.putObject("ride");
        ride.put("contract_id", String.valueOf(++serial)).put("bicycle_id", b.path("bicycle_id").asText())
                .put("pick_up_at", now()).put("state", 3);
        ride.putArray("track").add(point(p));
        return obj().set("bicycle", rideInfo(u));
    }

    private JsonNode prepayDetail(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        ObjectNode ride = ride(u);
        long end = ride.path("state").asInt() == 2 ? ride.path("lock_at").asLong() : now();
        long duration = Math.max(0, end - ride.path("pick_up_at").asLong());
        return obj().put("contract_id", ride.path("contract_id").asText()).put("duration", duration)
                .put("charge", charge(duration)).put("balance", money(u.path("balance").asDouble()));
    }

    private JsonNode uploadLocation(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        ObjectNode ride = ride(u);
        if (!ride.path("contract_id").asText().equals(p.path("contract_id").asText())) {
            throw new Refusal("行程不存在");
        }
        ride.withArray("track").add(point(p));
        return obj();
    }

    /** Lock records read from a Bluetooth lock: a close (action 0) of the open ride's lock ends the ride unsettled. */
    private JsonNode uploadLockHistory(ObjectNode signed, ObjectNode p, Headers h) {
        for (JsonNode r : p.path("histories")) {
            ObjectNode u = signed != null ? signed : userBy("mobile", r.path("phone").asText());
            ObjectNode b = bicycle("mac_addr", r.path("mac_addr").asText(""));
            data.withArray("lock_history").add(r.deepCopy());
            if (u == null || b == null || !u.has("ride") || r.path("action").asInt() != 0) {
                continue;
            }
            ObjectNode ride = (ObjectNode) u.get("ride");
            long at = r.path("timestamp").asLong();
            if (ride.path("state").asInt() == 3 && ride.path("bicycle_id").asText().equals(b.path("bicycle_id").asText())
                    && at >= ride.path("pick_up_at").asLong()) {
                ride.put("state", 2);
                lockRide(ride, b, at);
            }
        }
        return obj().put("count", p.path("histories").size());
    }

    private JsonNode lock(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        ObjectNode ride = ride(u);
        ObjectNode b = bicycle("bicycle_id", ride.path("bicycle_id").asText());
        String mac = p.path("mac_addr").asText(""), id = p.path("bicycle_id").asText("");
        if (!mac.isEmpty() && !sameMac(mac, b.path("mac_addr").asText()) || !id.isEmpty() && !id.equals(b.path("bicycle_id").asText())) {
            throw new Refusal("不是当前骑行的车辆");
        }
        if (ride.path("state").asInt() == 3) {
            long at = p.path("lock_at").asLong(0) > 0 ? p.path("lock_at").asLong() : now();
            at = Math.max(at, ride.path("pick_up_at").asLong());
            lockRide(ride, b, at);
            if (p.has("lat")) {
                ride.withArray("track").add(point(p));
            }
            b.put("lat", p.path("lat").asDouble(b.path("lat").asDouble()))
                    .put("lng", p.path("lng").asDouble(b.path("lng").asDouble()));
        }
        return settle(u, true);
    }

    /** The ride's lock at a time: it fixes the charge and frees the bicycle. */
    private void lockRide(ObjectNode ride, ObjectNode b, long at) {
        ride.put("lock_at", at).put("charge", charge(at - ride.path("pick_up_at").asLong()));
        b.put("in_use", false);
    }

    private JsonNode unpayContract(ObjectNode u, ObjectNode p, Headers h) {
        ObjectNode out = obj();
        JsonNode ride = u.path("ride");
        double charge = ride.path("charge").asDouble();
        out.put("contract_id", ride.path("contract_id").asText(""));
        out.put("bicycle_locked", ride.path("state").asInt() == 2 ? 1 : 0);
        out.put("balance", money(u.path("balance").asDouble() - charge)).put("charge", money(charge));
        return out;
    }

    private JsonNode lockResult(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        if (ride(u).path("state").asInt() != 2) {
            throw new Refusal("没有待结算的行程");
        }
        return settle(u, false);
    }

    /** Ends the ride: its charge leaves the balance (a lock may leave a debt, a lock result may not). */
    private ObjectNode settle(ObjectNode u, boolean allowDebt) throws Refusal {
        ObjectNode ride = (ObjectNode) u.get("ride");
        double charge = ride.path("charge").asDouble();
        double balance = u.path("balance").asDouble() - charge;
        if (balance < 0 && !allowDebt) {
            throw new Refusal("余额不足，请先充值");
        }
        u.put("balance", money(balance));
        u.remove("ride");
        ride.remove("state");
        ride.put("cursor_id", ++serial).put("duration", ride.path("lock_at").asLong() - ride.path("pick_up_at").asLong());
        u.withArray("histories").insert(0, ride);
        return obj().put("charge", money(charge)).put("balance", money(balance)).put("duration", ride.path("duration").asLong());
    }

    private JsonNode history(ObjectNode u, ObjectNode p, Headers h) {
        long cursor = p.path("cursor_id").asLong();
        ArrayNode page = obj().arrayNode();
        for (JsonNode r : u.withArray("histories")) {
            if (page.size() < PAGE && (cursor <= 0 || r.path("cursor_id").asLong() < cursor)) {
                ObjectNode item = page.addObject();
                for (String f : new String[] {"cursor_id", "contract_id", "bicycle_id", "pick_up_at", "duration", "charge"}) {
                    item.set(f, r.get(f));
                }
            }
        }
        return obj().set("histories", page);
    }

    // ---- money ----

    private JsonNode order(ObjectNode u, String kind, float amount, int channel) throws Refusal {
        if (!(amount > 0)) {
            throw new Refusal("金额无效");
        }
        if (kind.equals("deposit") && depositPaid(u)) {
            throw new Refusal("押金已缴纳");
        }
        String no = "T" + (++serial) + Long.toString(System.nanoTime() % 100000);
        ObjectNode o = obj().put("out_trade_no", no).put("kind", kind).put("amount", amount)
                .put("channel", channel).put("uid", u.path("uid").asText());
        orders.put(no, o);
        String sign = Integer.toHexString((no + amount + u.path("uid").asText()).hashCode());
        ObjectNode pay = obj().put("out_trade_no", no);
        if (channel == 1) {
            pay.putObject("wx_payinfo").put("appid", "wx-rideshare").put("partnerid", "1900000001")
                    .put("prepayid", "wx" + no).put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID().toString().substring(0, 8))
                    .put("timestamp", String.valueOf(now())).put("sign", sign);
        } else if (channel == 0) {
            pay.put("sign", "out_trade_no=\"" + no + "\"&total_fee=\"" + amount + "\"&sign=\"" + sign + "\"");
        } else {
            throw new Refusal("不支持的支付方式");
        }
        return pay;
    }

    private JsonNode payNotice(ObjectNode u, ObjectNode p, String success) throws Refusal {
        ObjectNode o = orders.get(p.path("out_trade_no").asText());
        if (o == null || !o.path("uid").asText().equals(u.path("uid").asText())) {
            throw new Refusal("订单不存在");
        }
        if (!success.equals(p.path("result_status").asText())) {
            throw new Refusal("支付未完成");
        }
        if (!o.path("paid").asBoolean()) {
            o.put("paid", true);
            if (o.path("kind").asText().equals("recharge")) {
                u.put("balance", money(u.path("balance").asDouble() + o.path("amount").asDouble()));
            } else {
                u.put("verify_status", u.has("id_card") ? 3 : 2);
            }
            u.put("refresh_profile", 1);
        }
        return obj();
    }

    private double refundable(ObjectNode u) {
        return u.has("ride") ? 0 : Math.max(0, money(u.path("balance").asDouble()));
    }

    private JsonNode refundBalance(ObjectNode u, ObjectNode p, Headers h) {
        double refunded = refundable(u);
        u.put("balance", money(u.path("balance").asDouble() - refunded));
        return obj().put("refunded_balance", refunded).put("balance", u.path("balance").asDouble())
                .put("success", refunded > 0 ? 1 : 0);
    }

    private JsonNode refundDeposit(ObjectNode u, ObjectNode p, Headers h) {
        boolean ok = depositPaid(u) && !u.has("ride") && u.path("balance").asDouble() >= 0;
        if (ok) {
            u.put("verify_status", 4);
        }
        return obj().put("success", ok ? 1 : 0);
    }

    private JsonNode identity(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        String name = need(p, "name"), id = need(p, "id_card");
        if (!id.matches("\\d{17}[\\dXx]")) {
            throw new Refusal("身份证号码格式错误");
        }
        u.put("real_name", name).put("id_card", id);
        int status = u.path("verify_status").asInt();
        if (status == 2) {
            u.put("verify_status", 3);
        }
        return obj().put("verify_status", u.path("verify_status").asInt());
    }

    // ---- repair and Bluetooth ----

    private JsonNode report(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        String id = need(p, "bicycle_id");
        ObjectNode b = bicycle("bicycle_id", id);
        if (b == null) {
            b = bicycle("lock_id", id);
        }
        if (b == null) {
            throw new Refusal("车辆编号不存在");
        }
        ObjectNode r = p.deepCopy().put("report_id", "R" + (++serial)).put("uid", u.path("uid").asText())
                .put("bicycle_id", b.path("bicycle_id").asText());
        data.withArray("reports").add(r);
        return obj().put("report_id", r.path("report_id").asText());
    }

    private JsonNode macToId(ObjectNode u, ObjectNode p, Headers h) throws Refusal {
        ObjectNode b = bicycle("mac_addr", need(p, "mac_addr"));
        if (b == null) {
            throw new Refusal("未知的车锁");
        }
        boolean riding = u.path("ride").path("bicycle_id").asText().equals(b.path("bicycle_id").asText());
        return obj().put("bicycle_id", b.path("bicycle_id").asText()).put("lock_id", b.path("lock_id").asText())
                .put("is_riding", riding ? 1 : 0);
    }

    // ---- helpers ----

    private ObjectNode rideInfo(ObjectNode u) {
        JsonNode ride = u.path("ride");
        ObjectNode info = bicycleInfo(bicycle("bicycle_id", ride.path("bicycle_id").asText()));
        return info.put("contract_id", ride.path("contract_id").asText()).put("pick_up_at", ride.path("pick_up_at").asLong());
    }

    private static ObjectNode bicycleInfo(JsonNode b) {
        ObjectNode info = obj().put("bicycle_id", b.path("bicycle_id").asText()).put("lock_id", b.path("lock_id").asText())
                .put("lock_type", b.path("lock_type").asInt()).put("lat", b.path("lat").asDouble())
                .put("lng", b.path("lng").asDouble()).put("address", b.path("name").asText());
        return info.set("lock_info", lockInfo(b));
    }

    private static ObjectNode lockInfo(JsonNode b) {
        return obj().put("lock_id", b.path("lock_id").asText()).put("lock_type", b.path("lock_type").asInt())
                .put("mac_addr", b.path("mac_addr").asText()).put("password", b.path("password").asText());
    }

    /** A deposit is held: verify_status 2 or above, other than 4 (refunded). */
    private static boolean depositPaid(ObjectNode u) {
        int status = u.path("verify_status").asInt();
        return status >= 2 && status != 4;
    }

    private ObjectNode ride(ObjectNode u) throws Refusal {
        if (!u.has("ride")) {
            throw new Refusal("没有进行中的行程");
        }
        return (ObjectNode) u.get("ride");
    }

    /** Price per started period (at least one period), as the config's charge description says. */
    private double charge(long seconds) {
        JsonNode c = data.path("config");
        long period = c.path("price_minutes").asLong(30) * 60;
        long periods = Math.max(1, (seconds + period - 1) / period);
        return money(periods * c.path("price").asDouble());
    }

    private ObjectNode userBy(String field, String value) {
        for (JsonNode u : data.path("users")) {
            if (u.path(field).asText().equals(value)) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    private ObjectNode bicycle(String field, String value) {
        for (JsonNode b : data.path("bicycles")) {
            String v = b.path(field).asText();
            if (!value.isEmpty() && (v.equals(value) || field.equals("mac_addr") && sameMac(v, value))) {
                return (ObjectNode) b;
            }
        }
        return null;
    }

    private static boolean sameMac(String a, String b) {
        return !a.isEmpty() && a.replace(":", "").equalsIgnoreCase(b.replace(":", ""));
    }

    private static ObjectNode point(ObjectNode p) {
        return obj().put("lat", p.path("lat").asDouble()).put("lng", p.path("lng").asDouble()).put("at", now());
    }

    private static String need(ObjectNode p, String field) throws Refusal {
        String v = p.path(field).asText("").trim();
        if (v.isEmpty()) {
            throw new Refusal("参数不完整：" + field);
        }
        return v;
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static ObjectNode obj() {
        return BackendServer.JSON.createObjectNode();
    }
}
