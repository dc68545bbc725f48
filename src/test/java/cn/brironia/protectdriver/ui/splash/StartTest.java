/*
 * Tests app start through the launcher's splash screen, plus the visitor home. A valid stored
 * token leads home with that token, and an unknown one leads home as a visitor. A newer server
 * version on Wi-Fi offers an update whose download service writes the package file. Every home
 * entry without a token leads to login.
 */
package cn.brironia.protectdriver.ui.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;
import cn.brironia.protectdriver.ui.login.LoginActivity;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.UpdateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and visitor home. */
public class StartTest extends AppTest {

    /**
     * Checks that the launcher intent targets the splash screen, runs the splash through setup,
     * waits for the next started activity and returns its intent; the one-element array lets the
     * lambda hand the intent out.
     */
    private Intent startFromLauncher() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        final Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = nextStarted()) != null);
        return home[0];
    }

    @Test
    public void memberStartRefreshesTokenAndOpensHome() {
        // After start, the stored token must still be TOKEN_A, and the same token is passed on to
        // home.
        SpUtil.putToken(app, TOKEN_A);
        Intent home = startFromLauncher();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(TOKEN_A, home.getStringExtra("token"));
        assertEquals(TOKEN_A, SpUtil.getToken(app));
    }

    @Test
    public void unknownStoredTokenStartsAsVisitor() {
        // A token the server does not know gives a home intent with no token extra.
        SpUtil.putToken(app, "gone0000");
        Intent home = startFromLauncher();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getStringExtra("token"));
    }

    @Test
    public void newerVersionOnWifiOffersUpdateAndDownloadsIt() throws Exception {
        // The active network is set to connected Wi-Fi before the splash starts, since the update
        // offer is tested under that condition.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Version 12 with its notes is published as the latest, which the test expects to be newer
        // than the app.
        server.setLatestVersion(12, "修复问题");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs after the positive button so the started service can be read.
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the recorded intent is
        // run by hand, with start id 1, to perform the download.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        File external = app.getExternalFilesDir(null);
        // The file is looked for in the external files directory, or in the internal one when
        // there is no external directory, and it must not be empty.
        final File apk = new File(external != null ? external : app.getFilesDir(), "update.apk");
        waitFor(() -> apk.exists());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void visitorHomeLeadsEveryEntryToLogin() {
        // An empty intent means no token, so the home title and each of the three tiles must start
        // the login screen.
        HomeActivity home = launch(HomeActivity.class, new Intent());
        click(home, R.id.tv_left_title_home);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        for (int tile : new int[]{R.id.tv_mycar, R.id.tv_rank, R.id.tv_sign}) {
            click(home, tile);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }
}
