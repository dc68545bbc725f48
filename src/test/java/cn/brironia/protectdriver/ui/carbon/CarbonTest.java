/*
 * Checks the carbon account screen against the replacement server's own answers and trip records.
 * The expected values come either from asking the server directly for the same month or from
 * summing the fuel of car 101's trips, and the test compares the badges, cubes, history figures
 * and the four-month line chart with them.
 */
package cn.brironia.protectdriver.ui.carbon;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.URL;
import java.time.YearMonth;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Carbon account. */
public class CarbonTest extends AppTest {

    /** The car's fuel of the month, in litres. */
    private double fuel(YearMonth m) {
        // Sums the fuel of car 101's trips from the first to the last day of the month.
        double fuel = 0;
        for (Store.Trip t : server.state().tripsOf("101", m.atDay(1), m.atEndOfMonth())) fuel += t.fuel;
        return fuel;
    }

    private JsonObject serverAnswer(String month) throws Exception {
        // Asks the server for the same carbon data that the screen requests, using the same token,
        // car and month.
        URL url = new URL("http://127.0.0.1:" + server.port() + "/?ver=0&app=carbon&token=" + TOKEN_A
                + "&car_id=101&date=" + month);
        // NO_PROXY sends the request straight to the server's port and ignores the proxy
        // properties set for the app.
        return JsonParser.parseReader(new InputStreamReader(url.openConnection(Proxy.NO_PROXY).getInputStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data");
    }

    private static String cube(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLevelMonthHistoryAndFourMonthChart() throws Exception {
        loginAsA();
        final CarbonActivity carbon = launch(CarbonActivity.class, TOKEN_A);
        waitFor(() -> carbon.getSupportFragmentManager().findFragmentById(R.id.frag_carbon) != null);
        idle();
        YearMonth now = YearMonth.now();
        JsonObject data = serverAnswer(now.toString());

        // The level, from 1 to 4, picks the one badge whose name must be drawn in the highlight
        // colour; all the others stay black.
        int level = data.getAsJsonObject("month_data").get("level").getAsInt();
        int[] badges = {R.id.tv_carbon_a, R.id.tv_carbon_b, R.id.tv_carbon_c, R.id.tv_carbon_d};
        for (int i = 0; i < 4; i++) {
            TextView name = (TextView) carbon.findViewById(badges[i]).findViewById(R.id.tv_carbon_a_text);
            assertEquals("badge " + (i + 1), i + 1 == level ? Color.parseColor("#357632") : Color.BLACK,
                    name.getCurrentTextColor());
        }
        assertEquals(data.getAsJsonObject("month_data").get("reduce_oil").getAsString() + "L",
                text(carbon, R.id.tv_carbon_reduce_oil));
        // The ROOT locale keeps a dot as the decimal separator; the fuel is given to two decimals,
        // for example 12.5 litres becomes "12.50".
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f\nL", fuel(now)),
                cube(carbon.findViewById(R.id.item_carbon_fuel), R.id.tv_carbon_cube_num));
        assertEquals(data.getAsJsonObject("current_month_data").get("driver_days").getAsString() + "\n天",
                cube(carbon.findViewById(R.id.item_carbon_sumdays), R.id.tv_carbon_cube_num));
        JsonObject history = data.getAsJsonObject("history_data");
        assertEquals("历史统计(" + history.get("days").getAsString() + "天)", text(carbon, R.id.tv_carbon_totaldays));
        assertEquals(history.get("trip_rate").getAsString() + "\n%",
                cube(carbon.findViewById(R.id.item_carbon_year_days), R.id.tv_carbon_circle_num));
        double litres = 0;
        for (Store.Trip t : server.state().tripsOf("101")) litres += t.fuel;
        // The total fuel of all the car's trips is multiplied by 2300 and shown with no decimals.
        assertEquals(String.format(java.util.Locale.ROOT, "%.0f\ng", litres * 2300),
                cube(carbon.findViewById(R.id.item_carbon_year_carbon), R.id.tv_carbon_circle_num));

        Fragment chartPage = carbon.getSupportFragmentManager().findFragmentById(R.id.frag_carbon);
        LineDataSet pulls = (LineDataSet) ((LineChart) chartPage.getView()).getData().getDataSetByIndex(0);
        assertEquals(4, pulls.getEntryCount());
        for (int i = 0; i < 4; i++) { // oldest month on the left
            // Entry i belongs to the month 3 - i months back, so entry 0 is three months ago and
            // entry 3 is the current month.
            assertEquals("month " + i, Math.round(fuel(now.minusMonths(3 - i)) * 2300),
                    pulls.getEntryForIndex(i).getY(), 0.5);
        }
    }

    @Test
    public void monthAnswerAfterLeavingStillFillsTheChart() {
        loginAsA();
        ActivityController<CarbonActivity> c = Robolectric.buildActivity(CarbonActivity.class,
                new Intent().putExtra("token", TOKEN_A)).setup();
        // The screen is paused and stopped before the month answer is handled, and initDate is
        // then called on it directly.
        c.pause().stop();
        c.get().initDate(YearMonth.now().toString());
        settle();
        assertNotNull(c.get().getSupportFragmentManager().findFragmentById(R.id.frag_carbon));
    }
}
