/*
 * Tests the ranking screen against server data the test adds itself. Two extra members with one
 * trip each make a list of four. The checks cover order by non-increasing score, numbering from 1,
 * red numbers for the top three and black for the rest, and a header that repeats the logged-in
 * member's row. A second test stops the server to check that the progress dialog is closed on
 * failure.
 */
package cn.brironia.protectdriver.ui.rank;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDateTime;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ranking. */
public class RankTest extends AppTest {

    /** A member with one car and one trip today of the given score. */
    private void addMember(int id, String name, int overspeeds) {
        // Writes one account, one car and one trip straight into the server's store. The car id is
        // the account id times 100 plus 1, so id 4 gives "401", and the trip id is 900 plus the
        // account id. The trip starts at 1 o'clock today and lasts 30 minutes with 10 km and 1 L;
        // only the overspeed count varies.
        Store s = server.state();
        Store.Account a = new Store.Account();
        a.id = id;
        a.phone = "1390000000" + id;
        a.nickname = name;
        s.accounts.put(id, a);
        Store.Car c = new Store.Car();
        c.id = String.valueOf(id * 100 + 1);
        c.accountId = id;
        c.plate = "京D0000" + id;
        s.cars.put(c.id, c);
        Store.Trip t = new Store.Trip();
        t.id = 900 + id;
        t.carId = c.id;
        t.start = LocalDateTime.now().withHour(1);
        t.end = t.start.plusMinutes(30);
        t.mileage = 10;
        t.fuel = 1;
        t.overspeed = overspeeds;
        s.trips.put(t.id, t);
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOwnRankAndListByScoreTopThreeRed() {
        loginAsA();
        addMember(4, "赵六", 0);   // 100 points, first
        addMember(5, "孙七", 20);  // 0 points, last
        final RankActivity rank = launch(RankActivity.class, TOKEN_A);
        final ListView list = (ListView) rank.findViewById(R.id.rank_list);
        waitFor(() -> list.getAdapter().getCount() == 4);

        // previous starts at the largest double, so the first row always passes the non-increasing
        // check.
        double previous = Double.MAX_VALUE;
        int mine = 0;
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(String.valueOf(i + 1), cell(row, R.id.rank_number));
            // Scores are shown with a unit suffix, which is stripped before parsing.
            double score = Double.parseDouble(cell(row, R.id.rank_score).replace("分", ""));
            assertTrue(score <= previous);
            previous = score;
            int color = ((TextView) row.findViewById(R.id.rank_number)).getCurrentTextColor();
            assertEquals("row " + i, i < 3 ? rank.getResources().getColor(R.color.red)
                    : rank.getResources().getColor(R.color.black), color);
            // The logged-in member's row is found by name. Its 1-based position becomes the
            // expected rank in the header, and its score must match the header score.
            if ("张三".equals(cell(row, R.id.rank_mine_name))) {
                mine = i + 1;
                assertEquals(cell(row, R.id.rank_score), text(rank, R.id.rank_score));
            }
        }
        assertEquals("赵六", cell(list.getAdapter().getView(0, null, list), R.id.rank_mine_name));
        assertEquals("孙七", cell(list.getAdapter().getView(3, null, list), R.id.rank_mine_name));
        assertTrue(mine > 0);
        assertEquals("第" + mine + "名", text(rank, R.id.rank_number));
        assertEquals("张三", text(rank, R.id.rank_mine_name));
    }

    @Test
    public void failedRequestHidesProgress() {
        loginAsA();
        // Stopping the server before launch makes the ranking request fail; settle runs before the
        // dialog is checked.
        server.stop();
        RankActivity rank = launch(RankActivity.class, TOKEN_A);
        settle();
        assertFalse(rank.dialog.isShowing());
    }
}
