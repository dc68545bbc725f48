// Replacement for the app's backend server: statistics computed from the stored trips (reports, carbon, ranking, health).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import static backend.BackendServer.json;

/**
 * Formulas (all from the car's trips):
 * <ul>
 * <li>trip score = 100 − 3·sharp accelerations − 3·sharp brakings − 2·sharp turns − 5·overspeeds (≥ 0);
 * a day's score = mean of its trip scores (1 decimal); a month's score (year chart) = mean of its day scores.</li>
 * <li>behaviour: fatigue = trips longer than 4 h; nights = hours driven between 22:00 and 05:00.</li>
 * <li>carbon: CO2 = fuel L × 2300 g; reference consumption 9 L/100 km; oil saved = max(0, km × 9/100 − fuel);
 * driving reduction = oil saved × 2300 g; not-driving reduction = days without a trip (elapsed days of the month)
 * × the car's mean fuel per driving day × 2300 g; carbon_reduce = both; level by carbon_reduce: &lt;20 kg 1,
 * &lt;50 kg 2, &lt;100 kg 3, else 4; greater = % of the other cars with a smaller carbon_reduce that month (100 alone).</li>
 * <li>ranking: a member's score = mean trip score of all their cars over the last 30 days (0 without trips);
 * members with at least one car, best first, ties by member id.</li>
 * <li>health: fault y/n by stored fault codes; voltage y when the battery ≥ 12.0 V; discharge (emissions) y when the
 * last 30 days average ≤ 9 L/100 km; idie (idling) y when ≤ 30 % of those trips average under 15 km/h;
 * brake y when ≤ 20 sharp brakings per 100 km; "z" where the last 30 days have no trip.</li>
 * </ul>
 */
class Stats {

    static final double CO2_G_PER_LITRE = 2300;
    static final double REFERENCE_L_PER_100KM = 9.0;

    private final Store store;

    Stats(Store store) {
        this.store = store;
    }

    static String fmt(double v, int digits) {
        return String.format(Locale.ROOT, "%." + digits + "f", v);
    }

    /** yyyy-MM-dd (also yyyy-M-d, yyyy/MM/dd, with a time part, or epoch s/ms); null when unreadable. */
    static LocalDate parseDay(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim().replace('/', '-');
        if (t.matches("\\d{9,}")) {
            return LocalDateTime.ofEpochSecond(Handlers.epoch(t), 0,
                    java.time.ZoneId.systemDefault().getRules().getOffset(java.time.Instant.ofEpochSecond(Handlers.epoch(t)))).toLocalDate();
        }
        int sp = t.indexOf(' ');
        if (sp > 0) {
            t = t.substring(0, sp);
        }
        try {
            return LocalDate.parse(t, DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** yyyy-MM (also yyyy-M or a full day); null when unreadable. */
    /** The year of a "yyyy..." text, this year when absent, null when unreadable. */
    static Integer parseYear(String s) {
        try {
            return s == null ? LocalDate.now().getYear() : Integer.parseInt(s.trim().substring(0, 4));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static YearMonth parseMonth(String s) {
        if (s == null) {
            return null;
        }
        LocalDate d = parseDay(s);
        if (d != null) {
            return YearMonth.from(d);
        }
        try {
            return YearMonth.parse(s.trim().replace('/', '-'), DateTimeFormatter.ofPattern("y-M"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double dayScore(List<Store.Trip> trips) {
        if (trips.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Store.Trip t : trips) {
            sum += t.score();
        }
        return Store.round(sum / trips.size(), 1);
    }

    // ------------------------------------------------------------------ day

    JsonObject behavior(BackendServer.Request r, Store.Car car) {
        LocalDate day = r.opt("time") == null ? LocalDate.now() : parseDay(r.opt("time"));
        if (day == null) {
            return Handlers.error("日期格式错误");
        }
        List<Store.Trip> trips = store.tripsOf(car.id, day, day);
        double mileage = 0;
        double fuel = 0;
        double hours = 0;
        double nights = 0;
        int acc = 0;
        int dec = 0;
        int turn = 0;
        int fatigue = 0;
        int over = 0;
        for (Store.Trip t : trips) {
            mileage += t.mileage;
            fuel += t.fuel;
            hours += t.hours();
            nights += nightHours(t);
            acc += t.acceleration;
            dec += t.deceleration;
            turn += t.turn;
            over += t.overspeed;
            fatigue += t.hours() > 4 ? 1 : 0;
        }
        JsonObject list = json("mileage", fmt(mileage, 1), "consume", fmt(fuel, 2),
                "avg_speed", fmt(hours > 0 ? mileage / hours : 0, 1), "acceleration", String.valueOf(acc),
                "deceleration", String.valueOf(dec), "turn", String.valueOf(turn), "atigue", String.valueOf(fatigue),
                "overspeed", String.valueOf(over), "nights", fmt(nights, 1), "score", fmt(dayScore(trips), 1),
                "time", day.format(Handlers.DAY));
        List<Store.Trip> before = store.tripsOf(car.id, day.minusDays(1), day.minusDays(1));
        JsonObject o = json("status", 1, "list", list,
                "last", json("score", fmt(dayScore(before), 1)));
        return o;
    }

    /** Hours of the trip between 22:00 and 05:00. */
    static double nightHours(Store.Trip t) {
        long seconds = 0;
        for (LocalDateTime m = t.start; m.isBefore(t.end); m = m.plusMinutes(1)) {
            LocalTime lt = m.toLocalTime();
            if (!lt.isBefore(LocalTime.of(22, 0)) || lt.isBefore(LocalTime.of(5, 0))) {
                seconds += Math.min(60, ChronoUnit.SECONDS.between(m, t.end));
            }
        }
        return seconds / 3600.0;
    }

    JsonObject dayPoint(BackendServer.Request r, Store.Car car) {
        LocalDate day = r.opt("time") == null ? LocalDate.now() : parseDay(r.opt("time"));
        if (day == null) {
            return Handlers.error("日期格式错误");
        }
        List<Store.Trip> trips = store.tripsOf(car.id, day, day);
        JsonArray list = new JsonArray();
        for (Store.Trip t : trips) {
            list.add(json("travel_id", t.id, "time", Store.epochSeconds(t.start), "scroe", (double) t.score(),
                    "mileage", Store.round(t.mileage, 1), "accelerate", t.acceleration, "deceleration", t.deceleration,
                    "turn", t.turn, "list", t.viewed ? 1 : 0,
                    "Anser", "1".equals(t.sound) ? "是" : "0".equals(t.sound) ? "否" : "", "sound", t.sound));
        }
        JsonObject o = json("status", 1, "score", dayScore(trips), "time", day.format(Handlers.DAY));
        o.add("list", list);
        return o;
    }

    // ------------------------------------------------------------------ week, month, year

    /** YearBean: totals over the trips, averages per driving day, consumption per 100 km. */
    static JsonObject summary(List<Store.Trip> trips) {
        double mileage = 0;
        double fuel = 0;
        double hours = 0;
        Set<LocalDate> days = new TreeSet<LocalDate>();
        for (Store.Trip t : trips) {
            mileage += t.mileage;
            fuel += t.fuel;
            hours += t.hours();
            days.add(t.start.toLocalDate());
        }
        int n = days.size();
        return json("time", Store.round(hours, 2), "hour", Store.round(hours, 2), "mileage", Store.round(mileage, 1),
                "consume", Store.round(fuel, 2), "avg_time", n == 0 ? 0.0 : Store.round(hours / n, 2),
                "avg_count", n == 0 ? 0.0 : Store.round(trips.size() / (double) n, 2),
                "avg_mileage", n == 0 ? 0.0 : Store.round(mileage / n, 1),
                "avg_consume", mileage <= 0 ? 0.0 : Store.round(fuel / mileage * 100, 2),
                "counts", trips.size(), "day", n);
    }

    /** Keys "1".."n" for the days from..to; a day without trips is null (or 0 when zeroForEmpty). */
    private JsonObject dayScores(Store.Car car, LocalDate from, LocalDate to, boolean zeroForEmpty) {
        JsonObject score = new JsonObject();
        int i = 1;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1), i++) {
            List<Store.Trip> trips = store.tripsOf(car.id, d, d);
            score.add(String.valueOf(i), BackendServer.element(trips.isEmpty() ? (zeroForEmpty ? (Object) 0.0 : null) : dayScore(trips)));
        }
        return score;
    }

    JsonObject weekPoint(BackendServer.Request r, Store.Car car) {
        String time = r.opt("time");
        LocalDate from;
        LocalDate to;
        if (time == null) {
            from = LocalDate.now().with(DayOfWeek.MONDAY);
            to = from.plusDays(6);
        } else if (time.contains(",")) {
            from = parseDay(time.substring(0, time.indexOf(',')));
            to = parseDay(time.substring(time.indexOf(',') + 1));
        } else {
            from = parseDay(time);
            from = from == null ? null : from.with(DayOfWeek.MONDAY);
            to = from == null ? null : from.plusDays(6);
        }
        if (from == null || to == null || to.isBefore(from) || ChronoUnit.DAYS.between(from, to) > 62) {
            return Handlers.error("日期格式错误");
        }
        JsonObject o = json("status", 1, "time", from.format(Handlers.DAY) + "," + to.format(Handlers.DAY),
                "Summary", summary(store.tripsOf(car.id, from, to)));
        o.add("score", dayScores(car, from, to, false));
        return o;
    }

    JsonObject monthPoint(BackendServer.Request r, Store.Car car) {
        YearMonth month = r.opt("time") == null ? YearMonth.now() : parseMonth(r.opt("time"));
        if (month == null) {
            return Handlers.error("日期格式错误");
        }
        LocalDate from = month.atDay(1);
        LocalDate to = month.atEndOfMonth();
        JsonObject o = json("status", 1, "time", month.format(Handlers.MONTH),
                "Summary", summary(store.tripsOf(car.id, from, to)));
        o.add("score", dayScores(car, from, to, false));
        return o;
    }

    /** Mean of the day scores of the month's driving days; 0 without trips. */
    private double monthScore(Store.Car car, YearMonth month) {
        double sum = 0;
        int n = 0;
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            List<Store.Trip> trips = store.tripsOf(car.id, d, d);
            if (!trips.isEmpty()) {
                sum += dayScore(trips);
                n++;
            }
        }
        return n == 0 ? 0.0 : Store.round(sum / n, 1);
    }

    JsonObject yearPoint(BackendServer.Request r, Store.Car car) {
        Integer year = parseYear(r.opt("time"));
        if (year == null) {
            return Handlers.error("日期格式错误");
        }
        JsonObject score = new JsonObject();
        for (int m = 1; m <= 12; m++) {
            score.addProperty(String.valueOf(m), monthScore(car, YearMonth.of(year, m)));
        }
        JsonObject o = json("status", 1, "time", String.valueOf(year),
                "Summary", summary(store.tripsOf(car.id, LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31))));
        o.add("score", score);
        return o;
    }

    /** statistics/mnths (shape not given by the app): the month's Summary and one row per driving day. */
    JsonObject monthStatistics(BackendServer.Request r, Store.Car car) {
        YearMonth month = r.opt("time") == null ? YearMonth.now() : parseMonth(r.opt("time"));
        if (month == null) {
            return Handlers.error("日期格式错误");
        }
        JsonArray list = new JsonArray();
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            List<Store.Trip> trips = store.tripsOf(car.id, d, d);
            if (!trips.isEmpty()) {
                JsonObject s = summary(trips);
                list.add(json("date", d.format(Handlers.DAY), "mileage", s.get("mileage"), "consume", s.get("consume"),
                        "score", dayScore(trips)));
            }
        }
        JsonObject o = json("status", 1, "time", month.format(Handlers.MONTH),
                "Summary", summary(store.tripsOf(car.id, month.atDay(1), month.atEndOfMonth())));
        o.add("list", list);
        return o;
    }

    /** statistics/year (shape not given by the app): the year's Summary and one row per month. */
    JsonObject yearStatistics(BackendServer.Request r, Store.Car car) {
        Integer year = parseYear(r.opt("time"));
        if (year == null) {
            return Handlers.error("日期格式错误");
        }
        JsonArray list = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            YearMonth ym = YearMonth.of(year, m);
            JsonObject s = summary(store.tripsOf(car.id, ym.atDay(1), ym.atEndOfMonth()));
            list.add(json("date", ym.format(Handlers.MONTH), "mileage", s.get("mileage"), "consume", s.get("consume"),
                    "score", monthScore(car, ym)));
        }
        JsonObject o = json("status", 1, "time", String.valueOf(year),
                "Summary", summary(store.tripsOf(car.id, LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31))));
        o.add("list", list);
        return o;
    }

    // ------------------------------------------------------------------ carbon

    /** Carbon figures of one car for one month (grams / litres / days). */
    static final class CarbonMonth {
        double oil;
        double carbon;
        int driverDays;
        int nodriverDays;
        double nodriverCarbon;
        double reduceOil;
        double driverReduce;

        double reduce() {
            return driverReduce + nodriverCarbon;
        }
    }

    /** Mean fuel per driving day over all the car's trips (0 without trips). */
    private double fuelPerDrivingDay(Store.Car car) {
        double fuel = 0;
        Set<LocalDate> days = new TreeSet<LocalDate>();
        for (Store.Trip t : store.tripsOf(car.id)) {
            fuel += t.fuel;
            days.add(t.start.toLocalDate());
        }
        return days.isEmpty() ? 0 : fuel / days.size();
    }

    CarbonMonth carbonMonth(Store.Car car, YearMonth month) {
        CarbonMonth c = new CarbonMonth();
        LocalDate today = LocalDate.now();
        LocalDate from = month.atDay(1);
        LocalDate to = month.atEndOfMonth().isAfter(today) ? today : month.atEndOfMonth();
        int elapsed = to.isBefore(from) ? 0 : (int) ChronoUnit.DAYS.between(from, to) + 1;
        double mileage = 0;
        Set<LocalDate> days = new TreeSet<LocalDate>();
        for (Store.Trip t : store.tripsOf(car.id, month.atDay(1), month.atEndOfMonth())) {
            mileage += t.mileage;
            c.oil += t.fuel;
            days.add(t.start.toLocalDate());
        }
        c.carbon = c.oil * CO2_G_PER_LITRE;
        c.driverDays = days.size();
        c.nodriverDays = Math.max(0, elapsed - c.driverDays);
        c.nodriverCarbon = c.nodriverDays * fuelPerDrivingDay(car) * CO2_G_PER_LITRE;
        c.reduceOil = Math.max(0, mileage * REFERENCE_L_PER_100KM / 100 - c.oil);
        c.driverReduce = c.reduceOil * CO2_G_PER_LITRE;
        return c;
    }

    JsonObject carbon(BackendServer.Request r, Store.Car car) {
        String ds = r.opt("date") != null ? r.opt("date") : r.opt("time");
        YearMonth month = ds == null ? YearMonth.now() : parseMonth(ds);
        if (month == null) {
            return Handlers.error("日期格式错误");
        }
        CarbonMonth c = carbonMonth(car, month);
        int others = 0;
        int smaller = 0;
        for (Store.Car other : store.cars.values()) {
            if (!other.id.equals(car.id)) {
                others++;
                smaller += carbonMonth(other, month).reduce() < c.reduce() ? 1 : 0;
            }
        }
        int greater = others == 0 ? 100 : Math.round(smaller * 100f / others);
        double kg = c.reduce() / 1000;
        int level = kg < 20 ? 1 : kg < 50 ? 2 : kg < 100 ? 3 : 4;
        JsonObject monthData = json("carbon_reduce", fmt(c.reduce(), 0), "carbon_driver_reduce", fmt(c.driverReduce, 0),
                "reduce_oil", fmt(c.reduceOil, 2), "greater", String.valueOf(greater), "level", level);
        JsonObject current = json("total_oil", fmt(c.oil, 2), "total_carbon", fmt(c.carbon, 0),
                "driver_days", String.valueOf(c.driverDays), "nodriver_days", String.valueOf(c.nodriverDays),
                "nodriver_carbon", fmt(c.nodriverCarbon, 0));

        List<Store.Trip> all = store.tripsOf(car.id);
        LocalDate today = LocalDate.now();
        double oil = 0;
        double mileage = 0;
        Set<LocalDate> days = new TreeSet<LocalDate>();
        for (Store.Trip t : all) {
            oil += t.fuel;
            mileage += t.mileage;
            days.add(t.start.toLocalDate());
        }
        long span = all.isEmpty() ? 0 : ChronoUnit.DAYS.between(all.get(0).start.toLocalDate(), today) + 1;
        JsonObject history = json("days", String.valueOf(span),
                "trip_rate", span <= 0 ? "0" : fmt(days.size() * 100.0 / span, 1),
                "total_oil", fmt(oil * CO2_G_PER_LITRE, 0),
                "reduction_oil", fmt(Math.max(0, mileage * REFERENCE_L_PER_100KM / 100 - oil) * CO2_G_PER_LITRE, 0));

        JsonArray carbonChart = new JsonArray();
        JsonArray reduceChart = new JsonArray();
        for (int i = 0; i < 4; i++) { // index 0 = the asked month (newest)
            YearMonth m = month.minusMonths(i);
            CarbonMonth cm = carbonMonth(car, m);
            carbonChart.add(json("date", m.format(Handlers.MONTH), "carbon", fmt(cm.carbon, 0)));
            reduceChart.add(json("date", m.format(Handlers.MONTH), "carbon_reduce", fmt(cm.reduce(), 0)));
        }
        JsonObject lately = new JsonObject();
        lately.add("carbon_chart_data", carbonChart);
        lately.add("carbon_reduce_chart_data", reduceChart);

        int carId = 0;
        try {
            carId = Integer.parseInt(car.id);
        } catch (NumberFormatException ignored) {
            // seeded and stored car ids are numeric
        }
        JsonObject data = json("car_id", carId, "month",
                month.format(Handlers.MONTH), "month_data", monthData, "current_month_data", current,
                "history_data", history, "lately_month_data", lately);
        return json("status", 1, "data", data);
    }

    // ------------------------------------------------------------------ ranking

    private double memberScore(Store.Account a) {
        LocalDate today = LocalDate.now();
        List<Store.Trip> trips = new ArrayList<Store.Trip>();
        for (Store.Car c : store.carsOf(a)) {
            trips.addAll(store.tripsOf(c.id, today.minusDays(29), today));
        }
        return dayScore(trips);
    }

    JsonObject ranking(BackendServer.Request r, Store.Account me) {
        final List<Store.Account> members = new ArrayList<Store.Account>();
        final java.util.Map<Integer, Double> scores = new java.util.HashMap<Integer, Double>();
        for (Store.Account a : store.accounts.values()) {
            if (!store.carsOf(a).isEmpty()) {
                members.add(a);
                scores.put(a.id, memberScore(a));
            }
        }
        Collections.sort(members, (x, y) -> {
            int c = Double.compare(scores.get(y.id), scores.get(x.id));
            return c != 0 ? c : x.id - y.id;
        });
        JsonArray sort = new JsonArray();
        int myRank = 0;
        for (int i = 0; i < members.size(); i++) {
            Store.Account a = members.get(i);
            if (a.id == me.id) {
                myRank = i + 1;
            }
            sort.add(rankItem(a, scores.get(a.id), i + 1, r.host));
        }
        JsonArray user = new JsonArray();
        user.add(rankItem(me, myRank == 0 ? 0.0 : scores.get(me.id), myRank, r.host));
        JsonObject o = json("status", 1);
        o.add("user", user);
        o.add("sort", sort);
        return o;
    }

    private JsonObject rankItem(Store.Account a, double score, int sort, String host) {
        List<Store.Car> cars = store.carsOf(a);
        int carId = 0;
        try {
            carId = cars.isEmpty() ? 0 : Integer.parseInt(cars.get(0).id);
        } catch (NumberFormatException ignored) {
            // non-numeric ids are not seeded
        }
        JsonObject o = json("app_member_id", a.id, "car_id", carId, "score", score, "nickname", a.nickname, "sort", sort);
        o.addProperty("image", Handlers.avatarUrl(a, host));
        return o;
    }

    // ------------------------------------------------------------------ health

    JsonObject health(Store.Car car) {
        LocalDate today = LocalDate.now();
        List<Store.Trip> recent = store.tripsOf(car.id, today.minusDays(29), today);
        double mileage = 0;
        double fuel = 0;
        int slow = 0;
        int brakes = 0;
        for (Store.Trip t : recent) {
            mileage += t.mileage;
            fuel += t.fuel;
            brakes += t.deceleration;
            slow += t.avgSpeed() < 15 ? 1 : 0;
        }
        boolean none = recent.isEmpty() || mileage <= 0;
        String discharge = none ? "z" : fuel / mileage * 100 <= 9 ? "y" : "n";
        String idle = none ? "z" : slow <= recent.size() * 0.3 ? "y" : "n";
        String brake = none ? "z" : brakes / mileage * 100 <= 20 ? "y" : "n";
        car.lastCheck = LocalDateTime.now().withNano(0);
        JsonObject list = json("fault", car.faultCodes.isEmpty() ? "y" : "n", "discharge", discharge,
                "voltage", car.batteryVoltage >= 12.0 ? "y" : "n", "idie", idle, "brake", brake,
                "car_plate", car.plate, "times", car.lastCheck.format(Handlers.DATE_TIME));
        return json("status", 1, "list", list);
    }
}
