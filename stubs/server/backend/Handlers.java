// Replacement for the app's backend server: the request handlers (accounts, sign, messages, cars, settings).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.json;

/** Routes a parsed request by "app/act" (a missing key is ""), and answers a JSON object; null = unknown route. */
class Handlers {

    static final String EXPIRED = "登录已过期，请重新登录";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    /** Routes answered only for a known token. */
    private static final Set<String> TOKEN_ROUTES = new HashSet<String>(Arrays.asList(
            "member/upss", "/update", "member/get_login_info", "/home", "member/save_device_token",
            "sign/", "sign/click", "member/get_user_info", "member/set_user_info", "member/login_out",
            "member/feedback", "city/get_alarm_set", "city/set_alarm", "member/set_smart_car_status",
            "msg/get_alarm", "msg/get_home_msg", "msg/msg_list", "msg/msg_del",
            "car/index", "car/history", "car/gps", "car/carsearch", "car/update", "car/testing",
            "carbon/", "city/behavior", "city/day_point", "city/travel_list", "city/sound",
            "city/week_point", "city/month_point", "city/year_point", "city/index",
            "statistics/mnths", "statistics/year", "city/app_runtimes"));

    private final Store store;
    private final Stats stats;

    Handlers(Store store) {
        this.store = store;
        this.stats = new Stats(store);
    }

    static JsonObject ok(String der) {
        return json("status", 1, "der", der);
    }

    static JsonObject error(String der) {
        return json("status", 2, "der", der);
    }

    JsonObject handle(BackendServer.Request r) {
        String route = (r.app == null ? "" : r.app) + "/" + (r.act == null ? "" : r.act);
        switch (route) {
            case "member/regin": return regin(r);
            case "member/register": return register(r);
            case "member/fp_send_sms": return sendSms(r);
            case "member/fp_update_pass": return resetPassword(r);
            case "index/get_lasted_version": return lastVersion(r);
            case "index/get_home_notice": return json("status", 1, "msg", store.notice);
            case "car/car_type": return carType(r);
            default: break;
        }
        if (!TOKEN_ROUTES.contains(route)) {
            return null;
        }
        Store.Account a = store.accountByToken(r.p("token"));
        if (a == null) {
            // city/sound answers Response {status, score, msg}
            return "city/sound".equals(route) ? json("status", 2, "der", EXPIRED, "score", 0, "msg", EXPIRED) : error(EXPIRED);
        }
        switch (route) {
            case "member/upss": return changePassword(r, a);
            case "/update": return refreshToken(r, a);
            case "member/get_login_info": return loginInfo(r, a);
            case "/home": return json("status", 1, "num_money", a.coins, "list", BackendServer.element(store.banner));
            case "member/save_device_token": return saveDeviceToken(r, a);
            case "sign/": return signDays(a);
            case "sign/click": return signClick(a);
            case "member/get_user_info": return userInfo(r, a);
            case "member/set_user_info": return setUserInfo(r, a);
            case "member/login_out": a.tokens.remove(r.p("token")); return ok("退出成功");
            case "member/feedback": return feedback(r, a);
            case "city/get_alarm_set": return alarmSet(a);
            case "city/set_alarm": return setAlarm(r, a);
            case "member/set_smart_car_status": return setSmartCarStatus(r, a);
            case "msg/get_alarm": return alarmMessages(a);
            case "msg/get_home_msg": return homeMsg(a);
            case "msg/msg_list": return msgList(r, a);
            case "msg/msg_del": return msgDel(r, a);
            case "city/app_runtimes": return appRuntimes(r, a);
            case "city/travel_list": return travelViewed(r, a);
            case "city/sound": return sound(r, a);
            case "city/index": return stats.ranking(r, a);
            default: break;
        }
        // the rest concern one car of the account
        Store.Car car = store.carOf(a, r.opt("car_id"));
        if (car == null) {
            return error(store.carsOf(a).isEmpty() ? "当前账户尚未绑定车辆" : "车辆不存在");
        }
        switch (route) {
            case "car/index": return carIndex(r, a, car);
            case "car/history": return history(r, car);
            case "car/gps": return gps(r, car);
            case "car/carsearch": return carSearch(r, car);
            case "car/update": return carUpdate(r, car);
            case "car/testing": return stats.health(car);
            case "carbon/": return stats.carbon(r, car);
            case "city/behavior": return stats.behavior(r, car);
            case "city/day_point": return stats.dayPoint(r, car);
            case "city/week_point": return stats.weekPoint(r, car);
            case "city/month_point": return stats.monthPoint(r, car);
            case "city/year_point": return stats.yearPoint(r, car);
            case "statistics/mnths": return stats.monthStatistics(r, car);
            case "statistics/year": return stats.yearStatistics(r, car);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject regin(BackendServer.Request r) {
        String phone = r.p("phone");
        String password = r.p("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return error("请输入账号和密码");
        }
        Store.Account a = store.accountByPhone(phone);
        if (a == null) {
            return error("账号不存在");
        }
        if (!a.password.equalsIgnoreCase(password)) {
            return error("密码错误");
        }
        String token = store.newToken();
        a.tokens.add(token);
        JsonObject o = json("status", 1, "der", "登录成功", "token", token);
        o.add("list", carList(a, r.host));
        o.add("rule", BackendServer.element(a.rule));
        o.addProperty("host", "http://" + r.host + "/?ver=0");
        return o;
    }

    /** member/regin and act=update "list": the account's cars (ids of brand/model/style, not names). */
    private JsonArray carList(Store.Account a, String host) {
        JsonArray list = new JsonArray();
        for (Store.Car c : store.carsOf(a)) {
            JsonObject o = json("car_id", c.id, "car_plate", c.plate);
            putIfNotNull(o, "car_brand_id", c.brandId);
            putIfNotNull(o, "car_model_id", c.modelId);
            putIfNotNull(o, "car_style_id", c.styleId);
            o.addProperty("logo", logoUrl(c, host));
            list.add(o);
        }
        return list;
    }

    private JsonObject register(BackendServer.Request r) {
        String phone = r.p("phone");
        String password = r.p("password");
        String two = r.p("twoPassword");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error("手机号格式不正确");
        }
        if (password == null || password.isEmpty()) {
            return error("请输入密码");
        }
        if (two != null && !two.equalsIgnoreCase(password)) {
            return error("两次输入的密码不一致");
        }
        if (store.accountByPhone(phone) != null) {
            return error("该手机号已注册");
        }
        if (!codeMatches(phone, r.p("veri_code"))) {
            return error("验证码错误");
        }
        store.smsCodes.remove(phone);
        Store.Account a = new Store.Account();
        a.id = store.nextAccountId++;
        a.phone = phone;
        a.password = password.toLowerCase();
        a.nickname = "用户" + phone.substring(phone.length() - 4);
        for (String k : Store.ALARM_KEYS) {
            a.alarms.put(k, 1);
        }
        for (String k : new String[]{"car", "ranking", "drive", "sign", "carbon", "intelligence"}) {
            a.rule.put(k, "1");
        }
        store.accounts.put(a.id, a);
        return ok("注册成功");
    }

    private boolean codeMatches(String phone, String code) {
        String sent = store.smsCodes.get(phone);
        return sent != null && code != null && sent.equals(code.trim());
    }

    private JsonObject sendSms(BackendServer.Request r) {
        String phone = r.p("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error("手机号格式不正确");
        }
        String code = store.newSmsCode();
        store.smsCodes.put(phone, code);
        BackendServer.log("SMS to " + phone + ": verification code " + code);
        return ok("验证码已发送");
    }

    private JsonObject resetPassword(BackendServer.Request r) {
        String phone = r.p("phone");
        String password = r.p("password");
        Store.Account a = phone == null ? null : store.accountByPhone(phone);
        if (a == null) {
            return error("该手机号未注册");
        }
        if (password == null || password.isEmpty()) {
            return error("请输入新密码");
        }
        if (!codeMatches(phone, r.p("veri_code"))) {
            return error("验证码错误");
        }
        store.smsCodes.remove(phone);
        a.password = password.toLowerCase();
        a.tokens.clear();
        return ok("密码修改成功");
    }

    private JsonObject changePassword(BackendServer.Request r, Store.Account a) {
        String old = r.p("oldPassword");
        String password = r.p("password");
        String two = r.p("twoPassword");
        if (old == null || !a.password.equalsIgnoreCase(old)) {
            return error("原密码错误");
        }
        if (password == null || password.isEmpty()) {
            return error("请输入新密码");
        }
        if (two != null && !two.equalsIgnoreCase(password)) {
            return error("两次输入的密码不一致");
        }
        a.password = password.toLowerCase();
        a.tokens.clear();
        return ok("修改成功,请用新密码重新登录");
    }

    private JsonObject refreshToken(BackendServer.Request r, Store.Account a) {
        JsonObject o = json("status", 1, "token", r.p("token"));
        o.add("list", carList(a, r.host));
        return o;
    }

    private JsonObject lastVersion(BackendServer.Request r) {
        int version = 0;
        try {
            version = Integer.parseInt(r.p("version").trim());
        } catch (RuntimeException ignored) {
            // absent or not a number: any configured version is newer
        }
        if (store.versionCode > version) {
            return json("status", 1, "version", store.versionCode, "msg", store.versionMsg,
                    "url", "http://" + r.host + "/files/update.apk");
        }
        return json("status", 3, "der", "已是最新版本");
    }

    /** The account's avatar file; it answers 404 until one is stored. */
    static String avatarUrl(Store.Account a, String host) {
        return "http://" + host + "/files/" + (a.avatar == null ? "avatar_" + a.id + ".png" : a.avatar);
    }

    /** The car's logo file; it answers 404 where none is stored. */
    static String logoUrl(Store.Car c, String host) {
        return "http://" + host + "/files/" + (c.logo == null ? "logo_" + c.id + ".png" : c.logo);
    }

    private JsonObject loginInfo(BackendServer.Request r, Store.Account a) {
        boolean unread = false;
        for (Store.Message m : store.messages.values()) {
            unread |= m.accountId == a.id && !m.read;
        }
        JsonObject o = json("status", 1, "msg_status", unread);
        o.addProperty("image", avatarUrl(a, r.host));
        o.addProperty("smart_car_status", a.smartCarStatus);
        return o;
    }

    private JsonObject saveDeviceToken(BackendServer.Request r, Store.Account a) {
        String device = r.p("device_token");
        if (device == null || device.isEmpty()) {
            return error("device_token不能为空");
        }
        a.deviceToken = device;
        return ok("保存成功");
    }

    private JsonObject userInfo(BackendServer.Request r, Store.Account a) {
        JsonObject o = json("status", 1, "nickname", a.nickname);
        o.addProperty("image", avatarUrl(a, r.host));
        o.addProperty("sex", a.sex);
        o.addProperty("marry", a.marry);
        o.addProperty("income", a.income);
        o.addProperty("drive_age", a.driveAge);
        o.addProperty("phone", a.phone);
        return o;
    }

    private JsonObject setUserInfo(BackendServer.Request r, Store.Account a) {
        byte[] image = r.files.get("image");
        if (image != null) {
            if (image.length == 0) {
                return error("图片为空");
            }
            a.avatar = "avatar_" + a.id + ".png";
            store.files.put(a.avatar, image);
            JsonObject o = userInfo(r, a);
            o.addProperty("der", "头像上传成功");
            return o;
        }
        int changed = 0;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String v = e.getValue().trim();
            switch (e.getKey()) {
                case "nickname":
                    if (v.isEmpty() || v.length() > 20) {
                        return error("昵称长度应为1-20个字");
                    }
                    a.nickname = v;
                    break;
                case "sex":
                    if (!v.equals("0") && !v.equals("1")) {
                        return error("性别取值错误");
                    }
                    a.sex = v;
                    break;
                case "marry":
                    if (!v.equals("0") && !v.equals("1")) {
                        return error("婚姻取值错误");
                    }
                    a.marry = v;
                    break;
                case "income":
                    if (!v.matches("[1-4]")) {
                        return error("收入取值错误");
                    }
                    a.income = v;
                    break;
                case "drive_age":
                    if (!v.matches("\\d{1,4}")) {
                        return error("驾龄请输入月数");
                    }
                    a.driveAge = String.valueOf(Integer.parseInt(v));
                    break;
                default:
                    continue;
            }
            changed++;
        }
        if (changed == 0) {
            return error("没有要修改的资料");
        }
        JsonObject o = userInfo(r, a);
        o.addProperty("der", "修改成功");
        return o;
    }

    private JsonObject feedback(BackendServer.Request r, Store.Account a) {
        String content = r.p("content");
        if (content == null || content.trim().isEmpty()) {
            return error("反馈内容不能为空");
        }
        Store.Feedback f = new Store.Feedback();
        f.accountId = a.id;
        f.content = content.trim();
        f.time = LocalDateTime.now();
        store.feedback.add(f);
        return ok("提交成功");
    }

    // ------------------------------------------------------------------ sign

    private JsonObject signDays(Store.Account a) {
        LocalDate today = LocalDate.now();
        YearMonth month = YearMonth.from(today);
        JsonArray center = new JsonArray();
        for (LocalDate d : a.signDays) {
            if (YearMonth.from(d).equals(month)) {
                center.add(d.getDayOfMonth());
            }
        }
        JsonObject o = json("status", 1, "top", json("is_sign", a.signDays.contains(today) ? 0 : 1, "coins", a.coins));
        o.add("center", center);
        o.addProperty("sign_times", center.size());
        o.addProperty("times", month.format(MONTH));
        return o;
    }

    private JsonObject signClick(Store.Account a) {
        LocalDate today = LocalDate.now();
        if (a.signDays.contains(today)) {
            return json("status", 1, "der", "今日已签到", "score", 0, "num_money", a.coins);
        }
        a.signDays.add(today);
        a.coins += 1;
        return json("status", 1, "der", "签到成功，获得1金币", "score", 1, "num_money", a.coins);
    }

    // ------------------------------------------------------------------ alarms, messages

    private JsonObject alarmSet(Store.Account a) {
        JsonObject list = new JsonObject();
        for (String k : Store.ALARM_KEYS) {
            if (!k.equals("all_state")) {
                list.addProperty(k, a.alarms.get(k));
            }
        }
        JsonObject o = json("status", 1, "all_state", a.alarms.get("all_state"));
        o.add("list", list);
        return o;
    }

    private JsonObject setAlarm(BackendServer.Request r, Store.Account a) {
        String type = r.p("type");
        String value = r.p("value");
        if (type == null || !Arrays.asList(Store.ALARM_KEYS).contains(type)) {
            return error("未知的开关类型");
        }
        if (!"0".equals(value) && !"1".equals(value)) {
            return error("开关取值错误");
        }
        a.alarms.put(type, Integer.parseInt(value));
        return json("status", 1, "der", "设置成功", "type", type, "value", Integer.parseInt(value));
    }

    private JsonObject setSmartCarStatus(BackendServer.Request r, Store.Account a) {
        String v = r.p("smart_car_status");
        if (!"0".equals(v) && !"1".equals(v)) {
            return error("开关取值错误");
        }
        a.smartCarStatus = "1".equals(v);
        return ok("设置成功");
    }

    /** The account's messages of a type (0 = all), newest first. */
    private List<Store.Message> messagesOf(Store.Account a, int type) {
        List<Store.Message> list = new ArrayList<Store.Message>();
        for (Store.Message m : store.messages.values()) {
            if (m.accountId == a.id && (type == 0 || m.type == type)) {
                list.add(m);
            }
        }
        Collections.sort(list, (x, y) -> {
            int c = y.time.compareTo(x.time);
            return c != 0 ? c : y.id - x.id;
        });
        return list;
    }

    private static JsonObject msgJson(Store.Message m) {
        return json("id", String.valueOf(m.id), "title", m.title, "content", m.content, "time", m.time.format(DATE_TIME));
    }

    private JsonObject alarmMessages(Store.Account a) {
        JsonArray list = new JsonArray();
        for (Store.Message m : messagesOf(a, 2)) {
            list.add(msgJson(m));
        }
        JsonObject o = json("status", 1);
        o.add("list", list);
        return o;
    }

    private JsonObject homeMsg(Store.Account a) {
        JsonObject o = json("status", 1);
        for (int type = 1; type <= 3; type++) {
            int unread = 0;
            List<Store.Message> list = messagesOf(a, type);
            for (Store.Message m : list) {
                if (!m.read) {
                    unread++;
                }
            }
            o.add(String.valueOf(type), json("status", unread > 0 ? 1 : 0, "unread", unread, "count", list.size()));
        }
        return o;
    }

    private JsonObject msgList(BackendServer.Request r, Store.Account a) {
        int type;
        int page;
        try {
            type = Integer.parseInt(r.p("type"));
        } catch (RuntimeException e) {
            return error("消息类型错误");
        }
        if (type < 1 || type > 3) {
            return error("消息类型错误");
        }
        try {
            page = Math.max(1, Integer.parseInt(r.p("page")));
        } catch (RuntimeException e) {
            page = 1;
        }
        List<Store.Message> all = messagesOf(a, type);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(msgJson(all.get(i)));
        }
        for (Store.Message m : all) {
            m.read = true;
        }
        JsonObject o = json("status", 1, "page", page, "total", all.size());
        o.add("list", list);
        return o;
    }

    private JsonObject msgDel(BackendServer.Request r, Store.Account a) {
        Store.Message m = null;
        try {
            m = store.messages.get(Integer.parseInt(r.p("id")));
        } catch (RuntimeException ignored) {
            // not a number: no such message
        }
        if (m == null || m.accountId != a.id) {
            return error("消息不存在");
        }
        store.messages.remove(m.id);
        return ok("删除成功");
    }

    private JsonObject appRuntimes(BackendServer.Request r, Store.Account a) {
        String date = r.p("date");
        String times = r.p("times");
        try {
            LocalDate.parse(date, DAY);
        } catch (RuntimeException e) {
            return error("日期格式错误");
        }
        if (times == null || !times.matches("\\d{1,15}")) {
            return error("时长格式错误");
        }
        a.runtimes.put(date, Long.parseLong(times));
        return ok("保存成功");
    }

    // ------------------------------------------------------------------ trips

    private Store.Trip tripOf(BackendServer.Request r, Store.Account a) {
        try {
            Store.Trip t = store.trips.get(Integer.parseInt(r.p("travel_id").trim()));
            if (t != null && store.cars.containsKey(t.carId) && store.cars.get(t.carId).accountId == a.id) {
                return t;
            }
        } catch (RuntimeException ignored) {
            // absent or not a number
        }
        return null;
    }

    private JsonObject travelViewed(BackendServer.Request r, Store.Account a) {
        Store.Trip t = tripOf(r, a);
        if (t == null) {
            return error("行程不存在");
        }
        if (t.viewed) {
            return json("status", 1, "score", 0, "der", "已查看");
        }
        t.viewed = true;
        a.coins += 2;
        return json("status", 1, "score", 1, "der", "恭喜获得2个金币");
    }

    private JsonObject sound(BackendServer.Request r, Store.Account a) {
        Store.Trip t = tripOf(r, a);
        if (t == null) {
            return json("status", 2, "score", 0, "msg", "行程不存在");
        }
        String v = r.p("sound");
        if (!"0".equals(v) && !"1".equals(v)) {
            return json("status", 2, "score", 0, "msg", "回答取值错误");
        }
        if (!"-1".equals(t.sound)) {
            return json("status", 1, "score", 0, "msg", "已回答");
        }
        t.sound = v;
        return json("status", 1, "score", 0, "msg", "提交成功");
    }

    // ------------------------------------------------------------------ cars

    static void putIfNotNull(JsonObject o, String key, String value) {
        if (value != null) {
            o.addProperty(key, value);
        }
    }

    private String catalogueName(String id) {
        Store.CatalogueItem c = id == null ? null : store.catalogue.get(id);
        return c == null ? "" : c.name;
    }

    /**
     * Where the car is, deterministic (no wall clock): the last GPS point of its latest trip (or its parked
     * position without trips); the state is the stored carstate ("1" running, "2" engine off, "3" offline),
     * and while running the speed is the latest trip's average speed.
     */
    static final class Position {
        double lng;
        double lat;
        long time;
        double speed;
        Store.Trip lastTrip;
    }

    Position position(Store.Car car) {
        Position p = new Position();
        p.lng = car.lng;
        p.lat = car.lat;
        List<Store.Trip> trips = store.tripsOf(car.id);
        if (!trips.isEmpty()) {
            p.lastTrip = trips.get(trips.size() - 1);
            Store.GpsPoint g = p.lastTrip.points.isEmpty() ? null : p.lastTrip.points.get(p.lastTrip.points.size() - 1);
            p.lng = g != null ? g.lng : p.lastTrip.endLng;
            p.lat = g != null ? g.lat : p.lastTrip.endLat;
            p.time = Store.epochSeconds(p.lastTrip.end);
            p.speed = "1".equals(car.state) ? Store.round(p.lastTrip.avgSpeed(), 1) : 0;
        }
        return p;
    }

    static String timeText(long epochSeconds) {
        if (epochSeconds <= 0) {
            return "";
        }
        return LocalDateTime.ofEpochSecond(epochSeconds, 0,
                java.time.ZoneId.systemDefault().getRules().getOffset(java.time.Instant.ofEpochSecond(epochSeconds))).format(DATE_TIME);
    }

    private JsonObject carIndex(BackendServer.Request r, Store.Account a, Store.Car car) {
        double mileage = 0;
        double fuel = 0;
        for (Store.Trip t : store.tripsOf(car.id)) {
            mileage += t.mileage;
            fuel += t.fuel;
        }
        Position p = position(car);
        JsonObject data = json("car_id", car.id, "car_plate", car.plate,
                "car_brand_id", catalogueName(car.brandId), "car_model_id", catalogueName(car.modelId),
                "car_style_id", catalogueName(car.styleId), "initial_mileage", Stats.fmt(car.initialMileage, 1),
                "emission", car.emission, "serial_id", car.serialId,
                "travel", json("total_mileage", Store.round(car.initialMileage + mileage, 1),
                        "avg_consume", mileage > 0 ? Store.round(fuel / mileage * 100, 2) : 0.0),
                "times", timeText(p.time), "address", p.lng + "," + p.lat);
        data.addProperty("logo", logoUrl(car, r.host));
        JsonArray ids = new JsonArray();
        for (Store.Car c : store.carsOf(a)) {
            ids.add(json("car_id", c.id, "car_plate", c.plate));
        }
        JsonObject o = json("status", 1);
        o.add("carData", data);
        o.add("idData", ids);
        return o;
    }

    static String durationText(Store.Trip t) {
        long minutes = java.time.Duration.between(t.start, t.end).toMinutes();
        return minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
    }

    private JsonObject history(BackendServer.Request r, Store.Car car) {
        String ds = r.opt("date") != null ? r.opt("date") : r.opt("time");
        LocalDate day = ds == null ? LocalDate.now() : Stats.parseDay(ds);
        if (day == null) {
            return error("日期格式错误");
        }
        double mileage = 0;
        double fuel = 0;
        double hours = 0;
        JsonArray list = new JsonArray();
        for (Store.Trip t : store.tripsOf(car.id, day, day)) {
            mileage += t.mileage;
            fuel += t.fuel;
            hours += t.hours();
            list.add(json("travel_id", t.id, "car_id", car.id,
                    "startTime", t.start.format(TIME), "endTime", t.end.format(TIME),
                    "travel", Store.round(t.mileage, 1), "avg_speed", Store.round(t.avgSpeed(), 1),
                    "datetime", durationText(t), "acceleration", t.acceleration, "deceleration", t.deceleration,
                    "turn", t.turn, "oil_wear", Store.round(t.fuel, 2),
                    "start_lnglat", t.startLng + "," + t.startLat, "end_lnglat", t.endLng + "," + t.endLat,
                    "score", t.score()));
        }
        JsonObject o = json("status", 1, "date", day.format(DAY),
                "total", json("avg_speed", hours > 0 ? Store.round(mileage / hours, 1) : 0.0,
                        "mileage", Store.round(mileage, 1), "oil_wear", Store.round(fuel, 2)));
        o.add("list", list);
        return o;
    }

    /** Epoch seconds from seconds or milliseconds (values over 1e11 are milliseconds). */
    static long epoch(String s) {
        long v = (long) Double.parseDouble(s.trim());
        return v > 100000000000L ? v / 1000 : v;
    }

    private JsonObject gps(BackendServer.Request r, Store.Car car) {
        long from;
        long to;
        try {
            from = epoch(r.p("startTime"));
            to = epoch(r.p("endTime"));
        } catch (RuntimeException e) {
            return error("时间参数错误");
        }
        List<Store.GpsPoint> inRange = new ArrayList<Store.GpsPoint>();
        List<Store.GpsPoint> ofTrips = new ArrayList<Store.GpsPoint>();
        for (Store.Trip t : store.tripsOf(car.id)) {
            long s = Store.epochSeconds(t.start);
            long e = Store.epochSeconds(t.end);
            if (s - 60 <= to && e + 60 >= from) {
                for (Store.GpsPoint g : t.points) {
                    ofTrips.add(g);
                    if (g.time >= from - 60 && g.time <= to + 60) {
                        inRange.add(g);
                    }
                }
            }
        }
        List<Store.GpsPoint> points = !inRange.isEmpty() ? inRange : ofTrips;
        JsonArray list = new JsonArray();
        for (int i = points.size() - 1; i >= 0; i--) { // newest first
            Store.GpsPoint g = points.get(i);
            list.add(json("lonlat", g.lng + "," + g.lat, "speed", g.speed, "time", g.time));
        }
        if (list.size() == 0) {
            Position p = position(car);
            list.add(json("lonlat", p.lng + "," + p.lat, "speed", 0.0, "time", p.time));
        }
        JsonObject o = json("status", 1);
        o.add("list", list);
        return o;
    }

    private JsonObject carSearch(BackendServer.Request r, Store.Car car) {
        Position p = position(car);
        String state = car.state;
        String oil = p.lastTrip == null || p.lastTrip.mileage <= 0 ? "0"
                : Stats.fmt(p.lastTrip.fuel / p.lastTrip.mileage * 100, 1);
        long rpm = "1".equals(state) ? Math.round(800 + p.speed * 30) : 0;
        return json("status", 1, "car_id", car.id, "carstate", state, "oilwear", oil,
                "enginespeed", String.valueOf(rpm), "speed", Stats.fmt(p.speed, 1),
                "times", timeText(p.time), "longitude", p.lng, "latitude", p.lat, "logo", logoUrl(car, r.host));
    }

    private JsonObject carUpdate(BackendServer.Request r, Store.Car car) {
        String brand = r.opt("car_brand_id");
        String model = r.opt("car_model_id");
        String style = r.opt("car_style_id");
        String emission = r.p("emission");
        String newBrand = brand != null ? brand : car.brandId;
        String newModel = model != null ? model : (brand != null && !brand.equals(car.brandId) ? null : car.modelId);
        String newStyle = style != null ? style : (newModel == null || !newModel.equals(car.modelId) ? null : car.styleId);
        if (!belongs(newBrand, null) || !belongs(newModel, newBrand) || !belongs(newStyle, newModel)) {
            return error("车型信息不正确");
        }
        car.brandId = newBrand;
        car.modelId = newModel;
        car.styleId = newStyle;
        if (emission != null && !emission.trim().isEmpty()) {
            car.emission = emission.trim();
        }
        return json("status", 1, "der", "修改成功");
    }

    /** True for null, or for a catalogue id whose parent is pid. */
    private boolean belongs(String id, String pid) {
        if (id == null) {
            return true;
        }
        Store.CatalogueItem c = store.catalogue.get(id);
        return c != null && (c.pid == null ? pid == null : c.pid.equals(pid));
    }

    private JsonObject carType(BackendServer.Request r) {
        String pid = r.opt("pid");
        JsonArray list = new JsonArray();
        for (Store.CatalogueItem c : store.catalogue.values()) {
            if (pid == null ? c.pid == null : pid.equals(c.pid)) {
                list.add(json("id", c.id, "name", c.name));
            }
        }
        JsonObject o = json("status", 1);
        o.add("list", list);
        return o;
    }
}
