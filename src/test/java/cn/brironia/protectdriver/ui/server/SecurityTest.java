/*
 * Tests the smart monitoring screen opened from the home tile. Switch states come from the
 * server's alarm settings for account 1, and toggling a switch writes the matching alarm key back.
 * As the awaited condition shows, the drag switch maps to "tow" and the voice switch to "speed".
 */
package cn.brironia.protectdriver.ui.server;

import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.Test;

import java.util.Map;

import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Smart monitoring: the server's switches, one switch turned on and one off. */
public class SecurityTest extends AppTest {

    private static boolean on(SecurityActivity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void showsServedSwitchesAndStoresTurnedOnes() {
        loginAsA();
        HomeActivity home = launch(HomeActivity.class, TOKEN_A);
        // Drains every activity started while home loaded, so the next intent read is the one from
        // the monitor tile.
        while (nextStarted() != null) { }
        click(home, R.id.tv_monitor);
        Intent toSecurity = nextStarted();
        assertEquals(SecurityActivity.class.getName(), toSecurity.getComponent().getClassName());
        final SecurityActivity security = launch(SecurityActivity.class, toSecurity);
        // The out switch is awaited as the sign that the server values have been applied; the
        // other switches are then read directly.
        waitFor(() -> on(security, R.id.sb_security_out));
        assertTrue(on(security, R.id.sb_security_main));
        assertTrue(on(security, R.id.sb_security_start));
        assertTrue(on(security, R.id.sb_security_voice));
        assertFalse(on(security, R.id.sb_security_drag));
        assertFalse(on(security, R.id.sb_security_vibrate));

        final Map<String, Integer> alarms = server.state().accounts.get(1).alarms;
        click(security, R.id.sb_security_drag);
        click(security, R.id.sb_security_voice);
        // Clicking turns drag on and voice off. vibrate is left alone and must stay 0 on the
        // server.
        waitFor(() -> alarms.get("tow") == 1 && alarms.get("speed") == 0);
        assertTrue(on(security, R.id.sb_security_drag));
        assertFalse(on(security, R.id.sb_security_voice));
        assertEquals(0, (int) alarms.get("vibrate"));
    }
}
