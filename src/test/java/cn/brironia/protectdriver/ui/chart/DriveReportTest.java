/*
 * Drives DriveReportActivity against the server held by the inherited AppTest, and computes every
 * expected figure from that server's stored trips for car 101. open() logs in as account A,
 * launches the report and polls until the day list has rows, so each test starts on a filled day
 * page. Helpers read a list row, the first data set of a line chart, a grid cell, and click a tab
 * by position. The day-page tests change trip and account records in the shared server state and
 * check the rows against them. The other tests walk the week, month and year pages, the month
 * picker, and the year page after the server stops.
 */
package cn.brironia.protectdriver.ui.chart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.Locale;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.chart.page.WeekPage;
import cn.brironia.protectdriver.ui.sign.SignTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Driving report: day page answers, week/month/year pages, month picker. */
public class DriveReportTest extends AppTest {

    /**
     * Polls the adapter count rather than asserting at once, because the trips arrive from the
     * server after launch; callers rely on at least one row existing, since they go on to read
     * getChildAt(0).
     */
    private DriveReportActivity open() {
        loginAsA();
        final DriveReportActivity report = launch(DriveReportActivity.class, TOKEN_A);
        waitFor(() -> dayList(report).getAdapter().getCount() > 0);
        return report;
    }

    private static ListView dayList(DriveReportActivity a) {
        return (ListView) a.findViewById(R.id.day_drive_list);
    }

    /** Mean trip score of the day (1 decimal), null without trips. */
    private Double dayScore(LocalDate d) {
        // Same query and car id as the screen's data, so the expected value tracks whatever trips
        // the server seeded for that day.
        List<Store.Trip> trips = server.state().tripsOf("101", d, d);
        double sum = 0;
        for (Store.Trip t : trips) sum += t.score();
        // Rounds the mean to one decimal by scaling by ten. For example, scores 90 and 87 give 177
        // / 2 = 88.5, then 885 after Math.round, then 88.5. A day without trips returns null, so
        // String.valueOf and the chart comparisons see null, not zero.
        return trips.isEmpty() ? null : Math.round(sum / trips.size() * 10) / 10.0;
    }

    private String mileage(LocalDate from, LocalDate to) {
        double km = 0;
        for (Store.Trip t : server.state().tripsOf("101", from, to)) km += t.mileage;
        // The newlines around the total let callers match a grid cell with endsWith, since the
        // cell text ends with the mileage on its own line. For example, 12.34 km and 35.8 km give
        // the suffix "\n48.1km\n". Locale.ROOT keeps the decimal point a dot whatever the default
        // locale is.
        return String.format(Locale.ROOT, "\n%.1fkm\n", km);
    }

    /**
     * Builds a fresh view for position i with no recycled view, so it shows the adapter's current
     * data even if the on-screen child has not been redrawn yet.
     */
    private static View row(DriveReportActivity a, int i) {
        ListView list = dayList(a);
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void dayPageCheckAndAnswerReachServerAndLockRow() {
        final DriveReportActivity report = open();
        LocalDate today = LocalDate.now();
        List<Store.Trip> trips = server.state().tripsOf("101", today, today);
        assertEquals(trips.size(), dayList(report).getAdapter().getCount());
        assertEquals(String.valueOf(dayScore(today)), text(report, R.id.day_score));
        Store.Trip first = trips.get(0);
        Store.Account a = server.state().accountByToken(TOKEN_A);
        // The balance is read before the click from the same account object the server updates, so
        // the later check can demand exactly two more coins.
        int coins = a.coins;

        View row = dayList(report).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_check).getVisibility());
        row.findViewById(R.id.tv_check).performClick();
        // The coin popup that SignTest.coinPopup() finds is the sign that the check reply has been
        // handled; only then are the viewed flag, the balance and the opened detail compared.
        waitFor(() -> SignTest.coinPopup() != null);
        assertTrue(first.viewed);
        assertEquals(coins + 2, a.coins);
        assertEquals(View.VISIBLE, row.findViewById(R.id.LL_detail).getVisibility());

        row.findViewById(R.id.rb_shi).performClick();
        // The answer button sets the trip's sound field on the server: "1" here, "0" for rb_fou in
        // the later test.
        waitFor(() -> "1".equals(first.sound));
        // settle lets the reply reach the adapter before the row is rebuilt; without it the fresh
        // row could still show the unanswered state.
        settle();
        View again = row(report, 0);
        assertTrue(((RadioButton) again.findViewById(R.id.rb_shi)).isChecked());
        assertFalse(again.findViewById(R.id.rb_shi).isEnabled());
        assertFalse(again.findViewById(R.id.rb_fou).isEnabled());
    }

    @Test
    public void rejectedAnswerLeavesRowOpen() {
        DriveReportActivity report = open();
        LocalDate today = LocalDate.now();
        Store.Trip first = server.state().tripsOf("101", today, today).get(0);
        // With the trip gone from server state, the answer points at a trip the server no longer
        // holds, and the rebuilt row must leave both choices enabled.
        server.state().trips.remove(first.id);
        dayList(report).getChildAt(0).findViewById(R.id.rb_fou).performClick();
        settle();
        View again = row(report, 0);
        assertTrue(again.findViewById(R.id.rb_shi).isEnabled());
        assertTrue(again.findViewById(R.id.rb_fou).isEnabled());
    }

    @Test
    public void twoAnswersBeforeTheRepliesKeepTheirOwnRows() {
        DriveReportActivity report = open();
        LocalDate today = LocalDate.now();
        List<Store.Trip> trips = server.state().tripsOf("101", today, today);
        // Both rows are answered before either reply is handled. The wait checks that each trip
        // got its own value, and the assertion checks that the second reply did not overwrite row
        // 0's yes.
        dayList(report).getChildAt(0).findViewById(R.id.rb_shi).performClick();
        dayList(report).getChildAt(1).findViewById(R.id.rb_fou).performClick();
        waitFor(() -> "1".equals(trips.get(0).sound) && "0".equals(trips.get(1).sound));
        settle();
        assertTrue(((RadioButton) row(report, 0).findViewById(R.id.rb_shi)).isChecked());
    }

    @Test
    public void lateDecemberWeekOneIsTheNextYearsWeek() {
        // ReflectionHelpers reads the activity's private weekPage field, so getWeekTime can be
        // called directly.
        WeekPage week = ReflectionHelpers.getField(open(), "weekPage");
        // 30 Dec 2024 is a Monday whose week runs to Sunday 5 Jan 2025, so the result is that
        // Monday-to-Sunday range, joined by a comma.
        assertEquals("2024-12-30,2025-01-05", week.getWeekTime(java.sql.Date.valueOf("2024-12-30")));
    }

    @Test
    public void failedYearRequestClearsTheOldYear() {
        final DriveReportActivity report = open();
        // Tab 3 is the year page; its chart must hold data before the server is stopped, so the
        // later null can only come from the failed request.
        tab(report, 3);
        waitFor(() -> points(report, R.id.lineChart_year) != null);
        server.stop();
        // tv_date_down inside the year header steps to another year; with the server stopped that
        // request fails, and the chart must then hold no data rather than the earlier year's
        // points.
        report.findViewById(R.id.date_year).findViewById(R.id.tv_date_down).performClick();
        settle();
        assertNull(points(report, R.id.lineChart_year));
    }

    private static LineDataSet points(DriveReportActivity a, int chart) {
        LineChart c = (LineChart) a.findViewById(chart);
        // Returns null while the chart has no data. The waitFor conditions use that null to mean
        // "not loaded yet".
        return c.getData() == null ? null : (LineDataSet) c.getData().getDataSetByIndex(0);
    }

    private static String cell(DriveReportActivity a, int grid, int i) {
        GridView g = (GridView) a.findViewById(grid);
        // Returns an empty string until the grid has an adapter, so endsWith inside waitFor simply
        // stays false instead of throwing.
        return g.getAdapter() == null ? "" : (String) g.getAdapter().getItem(i);
    }

    /**
     * The indicator's first child holds the tab views in order; the tests use 1 for week, 2 for
     * month and 3 for year.
     */
    private static void tab(DriveReportActivity a, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(i).performClick();
    }

    @Test
    public void weekMonthYearTabsAndMonthPicker() {
        final DriveReportActivity report = open();
        final LocalDate today = LocalDate.now();

        tab(report, 1);
        waitFor(() -> points(report, R.id.lineChart_week) != null);
        // The page shows "第N周  start_end", the week holding today.
        String header = ((android.widget.TextView) report.findViewById(R.id.date_week).findViewById(R.id.tv_date_chose)).getText().toString();
        // The range is the text after the last space, split on the underscore. For example,
        // "2025-03-10_2025-03-16" gives a Monday and the Sunday six days later.
        String[] range = header.substring(header.lastIndexOf(' ') + 1).split("_");
        LocalDate monday = LocalDate.parse(range[0]);
        assertEquals(DayOfWeek.MONDAY, monday.getDayOfWeek());
        assertEquals(monday.plusDays(6), LocalDate.parse(range[1]));
        assertTrue(cell(report, R.id.gd_week, 0).endsWith(mileage(monday, monday.plusDays(6))));
        // Only when the header week is the current one is the chart's last entry today. Its x
        // counts Monday as 0, so on a Wednesday 3 - 1 = 2.
        if (monday.equals(today.with(DayOfWeek.MONDAY))) {
            LineDataSet week = points(report, R.id.lineChart_week);
            assertEquals(dayScore(today), week.getEntryForIndex(week.getEntryCount() - 1).getY(), 0.01);
            assertEquals(today.getDayOfWeek().getValue() - 1, week.getEntryForIndex(week.getEntryCount() - 1).getX(), 0);
        }

        tab(report, 2);
        YearMonth month = YearMonth.now();
        waitFor(() -> points(report, R.id.lineChart_month) != null);
        assertTrue(cell(report, R.id.gd_month, 0).endsWith(mileage(month.atDay(1), month.atEndOfMonth())));
        LineDataSet days = points(report, R.id.lineChart_month);
        // The month chart has one entry per calendar day, so today sits at index day-of-month
        // minus one.
        assertEquals(month.lengthOfMonth(), days.getEntryCount());
        assertEquals(dayScore(today), days.getEntryForIndex(today.getDayOfMonth() - 1).getY(), 0.01);

        report.findViewById(R.id.date_month).findViewById(R.id.tv_date_chose).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = findPicker(picker.getWindow().getDecorView());
        assertNotNull(date);
        final YearMonth before = month.minusMonths(1);
        // DatePicker months are zero-based, hence getMonthValue() - 1; the day is fixed at 1
        // because only the month matters.
        date.updateDate(before.getYear(), before.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The grid reloads after the picker closes, so the test waits until the first cell shows
        // the previous month's total before checking the header text and the entry count.
        waitFor(() -> cell(report, R.id.gd_month, 0).endsWith(mileage(before.atDay(1), before.atEndOfMonth())));
        assertEquals(before.toString(),
                ((android.widget.TextView) report.findViewById(R.id.date_month).findViewById(R.id.tv_date_chose)).getText().toString());
        assertEquals(before.lengthOfMonth(), points(report, R.id.lineChart_month).getEntryCount());

        tab(report, 3);
        waitFor(() -> points(report, R.id.lineChart_year) != null);
        assertTrue(cell(report, R.id.gd_year, 0).endsWith(
                mileage(LocalDate.of(today.getYear(), 1, 1), LocalDate.of(today.getYear(), 12, 31))));
        LineDataSet months = points(report, R.id.lineChart_year);
        assertEquals(12, months.getEntryCount());
        double sum = 0;
        int n = 0;
        // Each year-chart point is the mean of the daily means over days that have trips, rounded
        // to one decimal. For example, days at 88.5 and 91.0 give 89.75, then 897.5, rounded to
        // 898, then 89.8. The index is the month number minus one.
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            if (dayScore(d) != null) { sum += dayScore(d); n++; }
        }
        assertEquals(Math.round(sum / n * 10) / 10.0, months.getEntryForIndex(month.getMonthValue() - 1).getY(), 0.01);
    }

    /**
     * Depth-first search through the dialog's view tree; returns the first DatePicker found, or
     * null if there is none.
     */
    private static DatePicker findPicker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = findPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
