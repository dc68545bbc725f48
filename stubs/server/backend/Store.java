// Replacement for the app's backend server: the in-memory state (accounts, cars, trips, messages...) and its seed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Everything the server knows. Tests may read and change the public fields directly; the server
 * synchronizes every request on this object, so do the same when changing it while the server runs.
 */
public class Store {

    /** The alarm switch names of city/get_alarm_set and city/set_alarm. */
    public static final String[] ALARM_KEYS = {"all_state", "engine_on", "low_voltage", "tow", "pullout_obd", "vibrate", "speed"};

    public static class Account {
        public int id;
        public String phone;
        /** Lowercase MD5 hex of the password. */
        public String password;
        public String nickname = "";
        public String sex = "0";
        public String marry = "0";
        public String income = "1";
        public String driveAge = "0";
        /** Name of the avatar file in {@link Store#files}, or null for "avatar_&lt;id&gt;.png". */
        public String avatar;
        public int coins;
        public final Set<String> tokens = new LinkedHashSet<String>();
        public String deviceToken;
        public boolean smartCarStatus = true;
        public final Map<String, Integer> alarms = new LinkedHashMap<String, Integer>();
        public final TreeSet<LocalDate> signDays = new TreeSet<LocalDate>();
        /** app_runtimes: date (yyyy-MM-dd) → milliseconds. */
        public final Map<String, Long> runtimes = new TreeMap<String, Long>();
        /** Feature flags returned by member/regin as "rule". */
        public final Map<String, String> rule = new LinkedHashMap<String, String>();
    }

    public static class Car {
        public String id;
        public int accountId;
        public String plate;
        public String brandId;
        public String modelId;
        public String styleId;
        public String emission = "";
        public String serialId = "";
        /** Name of the logo file in {@link Store#files}, or null for "logo_&lt;id&gt;.png". */
        public String logo;
        public double initialMileage;
        /** Parked position (WGS-84) when no trip point is known. */
        public double lng;
        public double lat;
        /** carstate of car/carsearch: "1" running, "2" engine off, "3" offline. */
        public String state = "2";
        public double batteryVoltage = 12.5;
        public final List<String> faultCodes = new ArrayList<String>();
        /** Time of the last car/testing run, or null. */
        public LocalDateTime lastCheck;
    }

    public static class GpsPoint {
        /** Epoch seconds. */
        public long time;
        public double lng;
        public double lat;
        /** km/h */
        public double speed;

        public GpsPoint(long time, double lng, double lat, double speed) {
            this.time = time;
            this.lng = lng;
            this.lat = lat;
            this.speed = speed;
        }
    }

    public static class Trip {
        public int id;
        public String carId;
        public LocalDateTime start;
        public LocalDateTime end;
        /** km */
        public double mileage;
        /** litres */
        public double fuel;
        public int acceleration;
        public int deceleration;
        public int turn;
        public int overspeed;
        public double startLng;
        public double startLat;
        public double endLng;
        public double endLat;
        /** travel_list: detail viewed. */
        public boolean viewed;
        /** sound answer: "-1" none, "0" no, "1" yes. */
        public String sound = "-1";
        /** Oldest first. */
        public final List<GpsPoint> points = new ArrayList<GpsPoint>();

        /** Trip score: 100 − 3 per sharp acceleration/braking − 2 per sharp turn − 5 per overspeed, at least 0. */
        public int score() {
            return Math.max(0, 100 - 3 * acceleration - 3 * deceleration - 2 * turn - 5 * overspeed);
        }

        public double hours() {
            return java.time.Duration.between(start, end).getSeconds() / 3600.0;
        }

        public double avgSpeed() {
            double h = hours();
            return h <= 0 ? 0 : mileage / h;
        }
    }

    public static class Message {
        public int id;
        public int accountId;
        /** 1, 2 (alarms) or 3. */
        public int type;
        public String title;
        public String content;
        public LocalDateTime time;
        public boolean read;
    }

    public static class Feedback {
        public int accountId;
        public String content;
        public LocalDateTime time;
    }

    /** Car catalogue entry: brand (pid null), model (pid = brand id) or style (pid = model id). */
    public static class CatalogueItem {
        public String id;
        public String name;
        public String pid;
    }

    public final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    public final Map<String, Car> cars = new LinkedHashMap<String, Car>();
    public final Map<Integer, Trip> trips = new LinkedHashMap<Integer, Trip>();
    public final Map<Integer, Message> messages = new LinkedHashMap<Integer, Message>();
    public final List<Feedback> feedback = new ArrayList<Feedback>();
    public final Map<String, CatalogueItem> catalogue = new LinkedHashMap<String, CatalogueItem>();
    /** Served at /files/&lt;name&gt; (avatars "avatar_&lt;id&gt;.png", "update.apk"). */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    /** Last SMS code per phone. */
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    public int versionCode = 11;
    public String versionMsg = "";
    public String notice = "";
    public final List<String> banner = new ArrayList<String>();
    public int nextAccountId = 1;
    public int nextTripId = 1;
    public int nextMessageId = 1;

    private final SecureRandom random = new SecureRandom();

    // ------------------------------------------------------------------ lookups

    public Account accountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.tokens.contains(token)) {
                return a;
            }
        }
        return null;
    }

    public Account accountByPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    public List<Car> carsOf(Account a) {
        List<Car> list = new ArrayList<Car>();
        for (Car c : cars.values()) {
            if (c.accountId == a.id) {
                list.add(c);
            }
        }
        return list;
    }

    /** The account's car with this id; the first car when the id is absent or "null"; null if none matches. */
    public Car carOf(Account a, String carId) {
        List<Car> list = carsOf(a);
        if (carId == null || carId.isEmpty() || "null".equals(carId)) {
            return list.isEmpty() ? null : list.get(0);
        }
        for (Car c : list) {
            if (c.id.equals(carId)) {
                return c;
            }
        }
        return null;
    }

    /** Trips of the car starting on a day in [from, to], oldest first. */
    public List<Trip> tripsOf(String carId, LocalDate from, LocalDate to) {
        List<Trip> list = new ArrayList<Trip>();
        for (Trip t : trips.values()) {
            LocalDate d = t.start.toLocalDate();
            if (t.carId.equals(carId) && !d.isBefore(from) && !d.isAfter(to)) {
                list.add(t);
            }
        }
        Collections.sort(list, (x, y) -> x.start.compareTo(y.start));
        return list;
    }

    public List<Trip> tripsOf(String carId) {
        return tripsOf(carId, LocalDate.of(1970, 1, 1), LocalDate.of(9999, 12, 31));
    }

    public String newToken() {
        return new BigInteger(1, randomBytes(16)).toString(16);
    }

    public String newSmsCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static long epochSeconds(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    // ------------------------------------------------------------------ seed

    /** Loads "/backend/seed.json" from the class path; days are offsets from today (JVM default zone). */
    public static Store seeded() {
        InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IllegalStateException("/backend/seed.json not on the class path");
        }
        try {
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Store s = new Store();
            s.load(root, LocalDate.now());
            return s;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void load(JsonObject root, LocalDate today) {
        JsonObject version = root.getAsJsonObject("version");
        versionCode = version.get("code").getAsInt();
        versionMsg = version.get("msg").getAsString();
        notice = str(root, "notice", "");
        for (JsonElement e : root.getAsJsonArray("banner")) {
            banner.add(e.getAsString());
        }
        files.put("update.apk", updateApkBytes(versionCode));

        for (JsonElement e : root.getAsJsonArray("catalogue")) {
            JsonObject b = e.getAsJsonObject();
            addCatalogue(b, null);
            for (JsonElement me : b.getAsJsonArray("models")) {
                JsonObject m = me.getAsJsonObject();
                addCatalogue(m, b.get("id").getAsString());
                for (JsonElement se : m.getAsJsonArray("styles")) {
                    addCatalogue(se.getAsJsonObject(), m.get("id").getAsString());
                }
            }
        }

        for (JsonElement e : root.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = o.get("id").getAsInt();
            a.phone = o.get("phone").getAsString();
            a.password = o.get("password_md5").getAsString().toLowerCase();
            a.nickname = str(o, "nickname", "");
            a.sex = str(o, "sex", "0");
            a.marry = str(o, "marry", "0");
            a.income = str(o, "income", "1");
            a.driveAge = str(o, "drive_age", "0");
            a.coins = o.has("coins") ? o.get("coins").getAsInt() : 0;
            a.smartCarStatus = !o.has("smart_car_status") || o.get("smart_car_status").getAsBoolean();
            if (o.has("device_token")) {
                a.deviceToken = o.get("device_token").getAsString();
            }
            for (JsonElement t : o.getAsJsonArray("tokens")) {
                a.tokens.add(t.getAsString());
            }
            for (String k : ALARM_KEYS) {
                a.alarms.put(k, 1);
            }
            if (o.has("alarms")) {
                for (Map.Entry<String, JsonElement> en : o.getAsJsonObject("alarms").entrySet()) {
                    a.alarms.put(en.getKey(), en.getValue().getAsInt());
                }
            }
            for (String k : new String[]{"car", "ranking", "drive", "sign", "carbon", "intelligence"}) {
                a.rule.put(k, "1");
            }
            if (o.has("rule")) {
                for (Map.Entry<String, JsonElement> en : o.getAsJsonObject("rule").entrySet()) {
                    a.rule.put(en.getKey(), en.getValue().getAsString());
                }
            }
            if (o.has("sign_days")) {
                for (JsonElement d : o.getAsJsonArray("sign_days")) {
                    a.signDays.add(today.plusDays(d.getAsInt()));
                }
            }
            accounts.put(a.id, a);
            nextAccountId = Math.max(nextAccountId, a.id + 1);
        }

        for (JsonElement e : root.getAsJsonArray("cars")) {
            JsonObject o = e.getAsJsonObject();
            Car c = new Car();
            c.id = o.get("id").getAsString();
            c.accountId = o.get("account").getAsInt();
            c.plate = o.get("plate").getAsString();
            c.brandId = str(o, "brand_id", null);
            c.modelId = str(o, "model_id", null);
            c.styleId = str(o, "style_id", null);
            c.emission = str(o, "emission", "");
            c.serialId = str(o, "serial_id", "");
            c.logo = str(o, "logo", null);
            c.initialMileage = o.has("initial_mileage") ? o.get("initial_mileage").getAsDouble() : 0;
            String[] pos = o.get("position").getAsString().split(",");
            c.lng = Double.parseDouble(pos[0]);
            c.lat = Double.parseDouble(pos[1]);
            c.state = str(o, "state", "2");
            if (o.has("battery_voltage")) {
                c.batteryVoltage = o.get("battery_voltage").getAsDouble();
            }
            if (o.has("fault_codes")) {
                for (JsonElement f : o.getAsJsonArray("fault_codes")) {
                    c.faultCodes.add(f.getAsString());
                }
            }
            cars.put(c.id, c);
        }

        for (JsonElement e : root.getAsJsonArray("trips")) {
            JsonObject o = e.getAsJsonObject();
            Trip t = new Trip();
            t.id = o.has("id") ? o.get("id").getAsInt() : nextTripId;
            nextTripId = Math.max(nextTripId, t.id + 1);
            t.carId = o.get("car").getAsString();
            LocalDate day = today.plusDays(o.get("day").getAsInt());
            t.start = LocalDateTime.of(day, LocalTime.parse(o.get("start").getAsString()));
            t.end = LocalDateTime.of(day, LocalTime.parse(o.get("end").getAsString()));
            t.mileage = o.get("mileage").getAsDouble();
            t.fuel = o.get("fuel").getAsDouble();
            t.acceleration = intOr(o, "acc", 0);
            t.deceleration = intOr(o, "dec", 0);
            t.turn = intOr(o, "turn", 0);
            t.overspeed = intOr(o, "overspeed", 0);
            t.viewed = o.has("viewed") && o.get("viewed").getAsBoolean();
            t.sound = str(o, "sound", "-1");
            String[] from = o.get("from").getAsString().split(",");
            String[] to = o.get("to").getAsString().split(",");
            t.startLng = Double.parseDouble(from[0]);
            t.startLat = Double.parseDouble(from[1]);
            t.endLng = Double.parseDouble(to[0]);
            t.endLat = Double.parseDouble(to[1]);
            if (o.has("points")) {
                JsonArray pts = o.getAsJsonArray("points");
                long s = epochSeconds(t.start);
                long span = epochSeconds(t.end) - s;
                for (int i = 0; i < pts.size(); i++) {
                    JsonArray p = pts.get(i).getAsJsonArray();
                    long time = pts.size() == 1 ? s : s + span * i / (pts.size() - 1);
                    t.points.add(new GpsPoint(time, p.get(0).getAsDouble(), p.get(1).getAsDouble(), p.get(2).getAsDouble()));
                }
            } else {
                generatePoints(t);
            }
            trips.put(t.id, t);
        }

        for (JsonElement e : root.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = o.has("id") ? o.get("id").getAsInt() : nextMessageId;
            nextMessageId = Math.max(nextMessageId, m.id + 1);
            m.accountId = o.get("account").getAsInt();
            m.type = o.get("type").getAsInt();
            m.title = o.get("title").getAsString();
            m.content = o.get("content").getAsString();
            m.time = LocalDateTime.of(today.plusDays(o.get("day").getAsInt()), LocalTime.parse(o.get("time").getAsString()));
            m.read = o.has("read") && o.get("read").getAsBoolean();
            messages.put(m.id, m);
        }
    }

    private void addCatalogue(JsonObject o, String pid) {
        CatalogueItem c = new CatalogueItem();
        c.id = o.get("id").getAsString();
        c.name = o.get("name").getAsString();
        c.pid = pid;
        catalogue.put(c.id, c);
    }

    /**
     * GPS points of a trip without explicit points: one a minute (at least 8), along the straight line
     * with a small sideways bend; speeds rise, cruise around the trip's average with some variation and
     * fall again; a trip with overspeed events gets one point over 120 km/h.
     */
    public static void generatePoints(Trip t) {
        long s = epochSeconds(t.start);
        long e = epochSeconds(t.end);
        int n = (int) Math.max(8, Math.min(60, (e - s) / 60 + 1));
        double avg = t.avgSpeed();
        double dx = t.endLng - t.startLng;
        double dy = t.endLat - t.startLat;
        for (int i = 0; i < n; i++) {
            double f = i / (double) (n - 1);
            double bend = Math.sin(Math.PI * f) * 0.15;
            double lng = t.startLng + dx * f - dy * bend;
            double lat = t.startLat + dy * f + dx * bend;
            double speed;
            if (i == 0 || i == n - 1) {
                speed = 0;
            } else {
                speed = avg * (1.2 + 0.5 * Math.sin(i * 1.3 + t.id)) ;
            }
            if (t.overspeed > 0 && i == n / 2) {
                speed = 125;
            }
            t.points.add(new GpsPoint(s + (e - s) * i / (n - 1), round(lng, 6), round(lat, 6), round(speed, 1)));
        }
    }

    /** The bytes served as /files/update.apk: a small placeholder package naming its version. */
    public static byte[] updateApkBytes(int code) {
        byte[] text = ("replacement update package, version code " + code + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[4096];
        for (int i = 0; i < b.length; i++) {
            b[i] = i < text.length ? text[i] : (byte) (i * 31);
        }
        return b;
    }

    public static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    private static int intOr(JsonObject o, String key, int def) {
        return o.has(key) ? o.get(key).getAsInt() : def;
    }
}
