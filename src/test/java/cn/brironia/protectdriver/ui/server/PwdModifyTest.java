/*
 * Tests password change on the screen opened with a token. A successful change must update the
 * server's hash, drop every token of the account, clear the app's stored login and return to the
 * login screen. A mismatched confirmation must be refused on the form without anything reaching
 * the server.
 */
package cn.brironia.protectdriver.ui.server;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.login.LoginActivity;
import cn.brironia.protectdriver.util.SpUtil;

import static cn.brironia.protectdriver.ui.login.LoginTest.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Change password (PwdModifyActivity, started with "token" from SettingActivity). */
public class PwdModifyTest extends AppTest {

    /**
     * Fills the old, new and confirmation fields, in that order.
     */
    private static void type(PwdModifyActivity a, String old, String pwd, String again) {
        ((EditText) a.findViewById(R.id.edit_pwd_pre)).setText(old);
        ((EditText) a.findViewById(R.id.edit_pwd_new)).setText(pwd);
        ((EditText) a.findViewById(R.id.edit_pwd_new_sure)).setText(again);
    }

    /**
     * Reads account A under the store's lock so the read does not overlap a server-side update.
     */
    private Store.Account accountA() {
        synchronized (server.state()) {
            return server.state().accountByPhone("13800000001");
        }
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneIsKept() throws Exception {
        loginAsA();
        PwdModifyActivity screen = launch(PwdModifyActivity.class, TOKEN_A);
        type(screen, "123456", "654321", "654321");
        click(screen, R.id.btn_pwd_reset);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("修改成功,请用新密码重新登录！", ShadowToast.getTextOfLatestToast());
        // The stored token is still present right after the toast; it must be gone by the time the
        // login screen starts, which the checks below rely on.
        assertEquals(TOKEN_A, SpUtil.getToken(app));
        final Intent[] login = new Intent[1];
        // The login start is awaited after the toast has appeared. The one-element array lets the
        // lambda keep the intent it found.
        waitFor(() -> (login[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertNull(SpUtil.getToken(app));
        assertNull(SpUtil.getCarId(app));
        assertTrue(screen.isFinishing());
        assertEquals(md5("654321"), accountA().password);
        assertTrue(accountA().tokens.isEmpty());
    }

    @Test
    public void mismatchedConfirmationIsRefusedAndNothingSent() throws Exception {
        loginAsA();
        PwdModifyActivity screen = launch(PwdModifyActivity.class, TOKEN_A);
        type(screen, "123456", "654321", "654320");
        click(screen, R.id.btn_pwd_reset);
        // The mismatch error is set on the confirmation field itself, so it is read from there
        // rather than from a toast.
        assertEquals("两次密码不一致，重新确认",
                String.valueOf(((EditText) screen.findViewById(R.id.edit_pwd_new_sure)).getError()));
        // After settling, the absence of a toast plus the unchanged password and token show that
        // no change reached the server.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(md5("123456"), accountA().password);
        assertTrue(accountA().tokens.contains(TOKEN_A));
    }
}
