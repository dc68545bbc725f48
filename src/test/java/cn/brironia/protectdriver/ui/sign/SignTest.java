/*
 * Tests the sign-in calendar opened from the home tile. The grid has one cell per day of the
 * current month, and each cell's mark must match the server's sign days for the account. Signing
 * must mark today, add one coin, show a coin popup and disable the sign button. The last check
 * passes a marked cell as the recycled view for an unmarked day to show that the adapter resets
 * the mark.
 */
package cn.brironia.protectdriver.ui.sign;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign calendar, opened from the home sign tile. */
public class SignTest extends AppTest {

    /**
     * Day d sits at adapter position d - 1; a day counts as marked when its iv_sign image is
     * visible.
     */
    private static boolean marked(GridView grid, int day) {
        ListAdapter adapter = grid.getAdapter();
        return adapter.getView(day - 1, null, grid).findViewById(R.id.iv_sign).getVisibility() == View.VISIBLE;
    }

    /** The shown dialog holding the coin text, or null. */
    public static Dialog coinPopup() {
        // Scans every dialog shown so far and returns the first one that is still showing and has
        // the coin count view, so dismissed dialogs are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_coin_count) != null) return d;
        }
        return null;
    }

    @Test
    public void signTileOpensCalendarAndSigningMarksToday() {
        loginAsA();
        HomeActivity home = launch(HomeActivity.class, TOKEN_A);
        settle();
        click(home, R.id.tv_sign);
        Intent started = nextStarted();
        assertEquals(SignActivity.class.getName(), started.getComponent().getClassName());

        final SignActivity sign = launch(SignActivity.class, started);
        final GridView grid = (GridView) sign.findViewById(R.id.gd_sgin_date);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(YearMonth.now().toString(), text(sign, R.id.tv_sgin_date));
        assertEquals("京A12345", text(sign, R.id.drive_num));
        assertEquals(YearMonth.now().lengthOfMonth(), grid.getAdapter().getCount());
        Store.Account a = server.state().accountByToken(TOKEN_A);
        final LocalDate today = LocalDate.now();
        for (int d = 1; d <= YearMonth.now().lengthOfMonth(); d++) {
            assertEquals("day " + d, a.signDays.contains(today.withDayOfMonth(d)), marked(grid, d));
        }
        // Today must not be signed yet, or the click below would have nothing to add.
        assertFalse(marked(grid, today.getDayOfMonth()));
        int coins = a.coins;

        click(sign, R.id.fl_sign_btn);
        waitFor(() -> coinPopup() != null);
        waitFor(() -> marked((GridView) sign.findViewById(R.id.gd_sgin_date), today.getDayOfMonth()));
        assertTrue(a.signDays.contains(today));
        assertEquals(coins + 1, a.coins);
        assertFalse(sign.findViewById(R.id.iv_sign_btn).isEnabled());
        // Finds the earliest unsigned day of the month; if days 1 and 2 are signed, free ends at
        // 3.
        int free = 1;
        while (a.signDays.contains(today.withDayOfMonth(free))) free++;
        ListAdapter days = grid.getAdapter();
        // Today's cell, now marked, is handed in as the recycled view for the free day, so a mark
        // left visible from it would fail the check.
        View cell = days.getView(free - 1, days.getView(today.getDayOfMonth() - 1, null, grid), grid);
        assertEquals(View.GONE, cell.findViewById(R.id.iv_sign).getVisibility());
    }
}
