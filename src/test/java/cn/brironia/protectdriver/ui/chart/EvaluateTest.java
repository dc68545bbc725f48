/*
 * Checks EvaluateActivity for car 101: today's nine-cell grid, the score and the previous day's
 * score, stepping back a day at a time with tv_date_down, and the button that opens the driving
 * report with the same token. day() rebuilds each expected mileage and mean score from the
 * server's trips, in the one-decimal text the screen prints. The second test stops the server
 * after the first load and checks that a failed step still hides the progress dialog.
 */
package cn.brironia.protectdriver.ui.chart;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Driving evaluation. */
public class EvaluateTest extends AppTest {

    /** The car's mileage ("48.1km") and score ("92.7") of a day, from its trips. */
    private String[] day(LocalDate d) {
        List<Store.Trip> trips = server.state().tripsOf("101", d, d);
        double km = 0;
        double score = 0;
        for (Store.Trip t : trips) {
            km += t.mileage;
            score += t.score();
        }
        // Both sums use one pass over the same trips. For example, 20.0 and 28.1 km with scores 90
        // and 95.4 give "48.1km" and "92.7". Locale.ROOT fixes the decimal point.
        return new String[]{String.format(Locale.ROOT, "%.1fkm", km),
                String.format(Locale.ROOT, "%.1f", score / trips.size())};
    }

    private static String cell(GridView grid, int i) {
        return (String) grid.getAdapter().getItem(i);
    }

    @Test
    public void showsTodayStepsBackAndOpensReport() {
        loginAsA();
        final EvaluateActivity eva = launch(EvaluateActivity.class, TOKEN_A);
        final GridView grid = (GridView) eva.findViewById(R.id.gd_eva);
        waitFor(() -> grid.getAdapter() != null);
        LocalDate today = LocalDate.now();
        assertEquals(9, grid.getAdapter().getCount());
        // The message argument shows the actual cell text if the suffix check fails.
        assertTrue(cell(grid, 0), cell(grid, 0).endsWith("\n" + day(today)[0] + "\n"));
        assertEquals(day(today)[1], text(eva, R.id.score));
        assertEquals(day(today.minusDays(1))[1], text(eva, R.id.date_score));
        assertEquals(today.toString(), text(eva, R.id.tv_date_chose));

        click(eva, R.id.tv_date_down);
        waitFor(() -> today.minusDays(1).toString().equals(text(eva, R.id.tv_date_chose)));
        GridView yesterday = (GridView) eva.findViewById(R.id.gd_eva);
        assertTrue(cell(yesterday, 0).endsWith("\n" + day(today.minusDays(1))[0] + "\n"));
        assertEquals(day(today.minusDays(1))[1], text(eva, R.id.score));
        assertEquals(day(today.minusDays(2))[1], text(eva, R.id.date_score));
        LocalDate shown = today.minusDays(1);
        // Keeps stepping back while the day before the shown one has trips. When the loop ends,
        // the previous day has none, so date_score must read "0.0".
        while (!server.state().tripsOf("101", shown.minusDays(1), shown.minusDays(1)).isEmpty()) {
            // next is a fresh final copy of the new date, because the waitFor lambda cannot
            // capture the changing shown variable.
            final LocalDate next = shown = shown.minusDays(1);
            click(eva, R.id.tv_date_down);
            waitFor(() -> next.toString().equals(text(eva, R.id.tv_date_chose)));
        }
        assertEquals("0.0", text(eva, R.id.date_score));

        click(eva, R.id.btn_evalu_detail);
        Intent report = nextStarted();
        assertEquals(DriveReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(TOKEN_A, report.getStringExtra("token"));
    }

    @Test
    public void failedStepHidesProgress() {
        loginAsA();
        final EvaluateActivity eva = launch(EvaluateActivity.class, TOKEN_A);
        // Waits for the launch load's progress dialog to close before stopping the server, so the
        // dialog checked afterwards belongs only to the failed step.
        waitFor(() -> !eva.dialog.isShowing());
        server.stop();
        click(eva, R.id.tv_date_down);
        settle();
        assertFalse(eva.dialog.isShowing());
    }
}
