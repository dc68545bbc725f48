/*
 * Tests the settings screen. The privacy switch starts from the monitor flag the home screen
 * stores locally. Each toggle is sent to the server and mirrored both in that flag and in the
 * account's smartCarStatus, and the password row opens the change screen with the token. Without a
 * token extra, the stored login is used for the request.
 */
package cn.brironia.protectdriver.ui.server;

import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;
import cn.brironia.protectdriver.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (started with "token" as MyCarActivity's right title does). */
public class SettingTest extends AppTest {

    /**
     * Reads under the store lock so the read does not overlap a server-side write.
     */
    private boolean serverStatus() {
        synchronized (server.state()) {
            return server.state().accountByPhone("13800000001").smartCarStatus;
        }
    }

    @Test
    public void privacySwitchIsStoredOnServerAndPasswordRowOpensPwdModify() {
        loginAsA();
        // Launching home is what sets the local monitor flag here, so the settings switch is
        // expected to start on.
        launch(HomeActivity.class, TOKEN_A);
        waitFor(() -> SpUtil.isMonitor(app));
        SettingActivity setting = launch(SettingActivity.class, TOKEN_A);
        final CompoundButton privacy = (CompoundButton) setting.findViewById(R.id.sb_setting_privacy);
        assertTrue(privacy.isChecked());
        click(setting, R.id.sb_setting_privacy);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(privacy.isChecked());
        assertFalse(SpUtil.isMonitor(app));
        assertFalse(serverStatus());

        // Toggling back is confirmed by the local flag turning on again, not by a toast.
        click(setting, R.id.sb_setting_privacy);
        waitFor(() -> SpUtil.isMonitor(app));
        assertTrue(serverStatus());

        click(setting, R.id.tv_setting_pwd);
        Intent pwd = shadowOf(setting).getNextStartedActivity();
        assertEquals(PwdModifyActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals(TOKEN_A, pwd.getStringExtra("token"));
    }

    @Test
    public void withoutTokenExtraTheStoredLoginIsUsed() {
        loginAsA();
        // The intent is empty and carries no token; the success toast shows the request still went
        // through using the saved login.
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.sb_setting_privacy);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
