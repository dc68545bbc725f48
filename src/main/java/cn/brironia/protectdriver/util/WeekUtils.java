package cn.brironia.protectdriver.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of a numbered week. Weeks start on Monday and are numbered as by a default Calendar with
 * Monday as its first day, the way WeekPage numbers them.
 */
public class WeekUtils {

    /**
     * Monday of the given week, as "yyyy-MM-dd".
     */
    public static String getStartDayOfWeekNo(int year, int weekNo) {
        return dayOfWeekNo(year, weekNo, Calendar.MONDAY);
    }

    /**
     * Sunday of the given week, as "yyyy-MM-dd".
     */
    public static String getEndDayOfWeekNo(int year, int weekNo) {
        return dayOfWeekNo(year, weekNo, Calendar.SUNDAY);
    }

    private static String dayOfWeekNo(int year, int weekNo, int dayOfWeek) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.WEEK_OF_YEAR, weekNo);
        cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.getTime());
    }
}
