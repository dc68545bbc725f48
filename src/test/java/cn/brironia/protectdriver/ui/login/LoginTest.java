/*
 * Runs log-in, registration and password reset through one LoginActivity, started with an empty
 * intent. Each flow types into the fields, clicks btn_login, then waits for a toast or for the
 * Home intent. The results are checked against the server's account records and the values saved
 * through SpUtil. requestCode reads the SMS code the server recorded for a phone, so registration
 * and reset can type the real code. Password checks compare stored values with md5() of the typed
 * password.
 */
package cn.brironia.protectdriver.ui.login;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;
import cn.brironia.protectdriver.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, register, reset the password, all on LoginActivity (started with no extras). */
public class LoginTest extends AppTest {

    /**
     * Formats the digest as 32 lowercase hex digits. The signum 1 keeps the BigInteger positive,
     * and %032x restores the leading zeros that BigInteger drops.
     */
    public static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private LoginActivity open() {
        return launch(LoginActivity.class, new Intent());
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(LoginActivity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /** Logs in with the typed entries and returns the started Home intent. */
    private Intent logIn(LoginActivity a, String phone, String pwd) {
        // Switching to the log-in tab first lets callers use this helper right after registering
        // or resetting on another tab.
        click(a, R.id.tv_login_tab_in);
        type(a, R.id.et_login_phone, phone);
        type(a, R.id.et_login_pwd, pwd);
        click(a, R.id.btn_login);
        // The one-element array holds the result, because the waitFor lambda can only assign
        // through an effectively final reference.
        final Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = nextStarted()) != null);
        return home[0];
    }

    /** Asks for the SMS code on the current tab; the countdown shows on the code button. */
    private String requestCode(LoginActivity a, final String phone) {
        type(a, R.id.et_login_phone, phone);
        click(a, R.id.tv_login_code);
        // Checked right after the click, before the code arrives: the code button shows a
        // countdown and stops taking clicks.
        assertTrue(text(a, R.id.tv_login_code).endsWith("s后,再获取"));
        assertFalse(a.findViewById(R.id.tv_login_code).isClickable());
        waitFor(() -> server.lastSmsCode(phone) != null);
        return server.lastSmsCode(phone);
    }

    private Store.Account account(String phone) {
        // Locks the server state object while reading, so the lookup does not interleave with
        // other code that synchronizes on the same object.
        synchronized (server.state()) {
            return server.state().accountByPhone(phone);
        }
    }

    @Test
    public void seededAccountLogsInAndOpensHomeAsMember() {
        LoginActivity login = open();
        Intent home = logIn(login, "13800000001", "123456");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        String token = home.getStringExtra("token");
        assertNotNull(token);
        assertEquals(token, SpUtil.getToken(app));
        assertTrue(account("13800000001").tokens.contains(token));
        assertEquals("101", SpUtil.getCarId(app));
        assertEquals("http://apk.host.example/?ver=0", SpUtil.getHost(app));
        assertFalse(SpUtil.isNocar(app));
        // A successful log-in finishes LoginActivity, so Home replaces it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyAccountIsRefusedOnItsFieldAndWrongPasswordShowsServerError() {
        LoginActivity login = open();
        type(login, R.id.et_login_pwd, "123456");
        click(login, R.id.btn_login);
        // The empty phone is refused on the field itself. The later checks (no intent, no toast)
        // show that no request was sent.
        assertEquals("手机号不能为空！", String.valueOf(error(login, R.id.et_login_phone)));
        settle();
        assertNull(nextStarted());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_pwd, "654321");
        click(login, R.id.btn_login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
        assertEquals("13800000001", text(login, R.id.et_login_phone));
        // The failed attempt saves no token and adds none on the server; the seeded account keeps
        // its single token.
        assertNull(SpUtil.getToken(app));
        assertTrue(account("13800000001").tokens.size() == 1);
    }

    @Test
    public void newNumberRegistersWithRecordedCodeThenLogsIn() throws Exception {
        final String phone = "13900000009";
        LoginActivity login = open();
        click(login, R.id.tv_login_tab_regist);
        String code = requestCode(login, phone);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_login_pwd, "abcdef");
        type(login, R.id.et_login_code, code);
        click(login, R.id.btn_login);
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the password as the MD5 hex of what was typed.
        assertEquals(md5("abcdef"), account(phone).password);
        Intent home = logIn(login, phone, "abcdef");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(account(phone).tokens.contains(home.getStringExtra("token")));
        // A freshly registered account has no car, so the no-car flag is set after log-in.
        assertTrue(SpUtil.isNocar(app));
    }

    @Test
    public void registrationWithoutCodeIsRefusedOnTheCodeField() {
        LoginActivity login = open();
        click(login, R.id.tv_login_tab_regist);
        type(login, R.id.et_login_phone, "13900000009");
        type(login, R.id.et_login_pwd, "abcdef");
        click(login, R.id.btn_login);
        assertEquals("验证码不能为空！", String.valueOf(error(login, R.id.et_login_code)));
        settle();
        assertNull(account("13900000009"));
    }

    @Test
    public void passwordResetWithRecordedCodeThenLogsInWithNewPassword() throws Exception {
        LoginActivity login = open();
        click(login, R.id.tv_login_tab_reget);
        String code = requestCode(login, "13800000001");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_login_pwd, "654321");
        // Picks a code sure to differ from the real one: "111111" if the real code happens to be
        // "000000", otherwise "000000".
        type(login, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong-code reply the progress dialog is closed, so the form is usable again
        // for the second try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(login, R.id.et_login_code, code);
        click(login, R.id.btn_login);
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(md5("654321"), account("13800000001").password);
        Intent home = logIn(login, "13800000001", "654321");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
