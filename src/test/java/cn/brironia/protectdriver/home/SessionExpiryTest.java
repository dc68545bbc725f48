/*
 * Starts the member home with a token that the replacement server does not know and checks the
 * expiry path: the server's toast is shown, the stored login is cleared, the home finishes, and a
 * login screen is opened exactly once even if several requests fail.
 */
package cn.brironia.protectdriver.home;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.ui.login.LoginActivity;
import cn.brironia.protectdriver.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A member screen whose token the server no longer knows (util/http/ApiUtil status 2). */
public class SessionExpiryTest extends AppTest {

    @Test
    public void staleTokenShowsServerErrorThenClearsLoginAndOpensLoginOnce() {
        loginAsA();
        // Only the token is replaced; the car id stored by loginAsA must also be cleared by the
        // expiry.
        SpUtil.putToken(app, "gone0000");
        HomeActivity home = launch(HomeActivity.class, "gone0000");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        waitFor(() -> SpUtil.getToken(app) == null);
        settle();
        assertNull(SpUtil.getCarId(app));
        assertTrue(home.isFinishing());
        int logins = 0;
        // Counts every started intent that opens LoginActivity and ignores the rest.
        for (Intent i; (i = nextStarted()) != null; ) {
            if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                logins++;
            }
        }
        assertEquals(1, logins);
    }
}
