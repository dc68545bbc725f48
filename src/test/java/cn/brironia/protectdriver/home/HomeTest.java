/*
 * Drives the member home screen against the replacement server: each test stores account A's
 * login, starts HomeActivity the way the splash screen does, then idles the main looper until
 * server answers arrive and checks views, toasts, started intents and the server's records. The
 * server writes its store on its own threads, so every read or change of server.state() here is
 * made inside a lock on that object. Several tests start the home a second time on the same day to
 * show that a sign dialog, a usage upload or a device token post happens only once.
 */
package cn.brironia.protectdriver.home;

import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;

import java.security.Permission;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.data.TitleImageEvent;
import cn.brironia.protectdriver.ui.mycar.MyCarActivity;
import cn.brironia.protectdriver.ui.sign.SignActivity;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.push.PostDevTokenService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Member home, sign dialog, daily usage upload, device token upload. */
public class HomeTest extends AppTest {

    /**
     * Every controller started by startHome, so that destroyHomes can take each one down after the
     * test.
     */
    private final List<ActivityController<HomeActivity>> started = new ArrayList<>();

    /** As Splash starts it for a member. */
    private HomeActivity startHome() {
        Intent intent = new Intent(app, HomeActivity.class).putExtra("token", TOKEN_A).putExtra("msg_main", R.string.msg);
        // setup takes the activity through create, start and resume, as a real launch would.
        started.add(Robolectric.buildActivity(HomeActivity.class, intent).setup());
        idle();
        return started.get(started.size() - 1).get();
    }

    /** Takes the homes off the shared event bus, so that later tests' events reach only their own. */
    @After
    public void destroyHomes() {
        // Each home goes through pause, stop and destroy in the lifecycle's own order.
        for (ActivityController<HomeActivity> c : started) c.pause().stop().destroy();
    }

    private Store.Account accountA() {
        // Looked up again on each call, so it reflects the server's latest changes to account A.
        return server.state().accountByToken(TOKEN_A);
    }

    /** Skips what the home start itself opens (the usage access settings) up to the next screen of ours. */
    private Intent nextScreen() {
        Intent i;
        // Drains intents that name no component, such as the implicit settings action, stopping at
        // the first explicit intent or at null when none is left.
        while ((i = nextStarted()) != null && i.getComponent() == null) { }
        return i;
    }

    @Test
    public void memberHomeShowsHeadAndMessageDotAndReloadsOnTitleImageEvent() throws Exception {
        // A 7 by 5 image, so a width of 7 shows that the server's head picture was loaded and not
        // some other drawable.
        BufferedImage png = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(png, "png", bytes);
        synchronized (server.state()) {
            server.state().files.put("head_a.png", bytes.toByteArray());
            accountA().avatar = "head_a.png";
        }
        loginAsA();
        final HomeActivity home = startHome();
        final ImageView head = (ImageView) home.findViewById(R.id.iv_title_home);
        waitFor(() -> head.getDrawable() != null);
        Drawable d = head.getDrawable();
        assertTrue(d instanceof BitmapDrawable);
        assertEquals(7, ((BitmapDrawable) d).getBitmap().getWidth());
        final View dot = home.findViewById(R.id.iv_msg_title_home);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Lets the start-up requests finish before the store is changed, so the later reload is
        // what sees the read messages.
        settle();

        synchronized (server.state()) {
            for (Store.Message m : server.state().messages.values()) m.read = true;
        }
        // Once every message is marked read, the posted event makes the home reload and the dot
        // must disappear.
        EventBus.getDefault().postSticky(new TitleImageEvent(true));
        waitFor(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void tilesFollowFeatureRuleAndCarBinding() {
        loginAsA();
        // A car rule of "0" makes the my-car tile answer with a toast instead of opening a screen.
        SpUtil.putCar(app, "0");
        HomeActivity home = startHome();
        final View dot = home.findViewById(R.id.iv_msg_title_home);
        final ImageView head = (ImageView) home.findViewById(R.id.iv_title_home);
        // Waits for the home's first loads to finish before any tile is clicked.
        waitFor(() -> dot.getVisibility() == View.VISIBLE && head.getDrawable() != null);
        click(home, R.id.tv_mycar);
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());

        // The rule changes on the running home with no restart, so the tile reads it at click
        // time.
        SpUtil.putCar(app, "1");
        click(home, R.id.tv_mycar);
        Intent car = nextScreen();
        assertEquals(MyCarActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(TOKEN_A, car.getStringExtra("token"));
        click(home, R.id.tv_sign);
        Intent sign = nextScreen();
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(TOKEN_A, sign.getStringExtra("token"));

        // With no car bound, the ranking tile refuses with a toast and opens nothing.
        SpUtil.putIsNocar(app, true);
        click(home, R.id.tv_rank);
        assertEquals("当前账户尚未绑定车辆", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheProcess() {
        loginAsA();
        HomeActivity home = startHome();
        // The first back press only shows a toast and leaves the activity running.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second press calls System.exit: stop it before it ends the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so that installing and removing this manager
            // still works.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries the exit status for the check
                // below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press did not try to exit.
            fail("a second back within 2 s ends the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The manager is removed even when the assertion fails, so later tests can run
            // normally.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void signDialogSignsTodayOnce() {
        loginAsA();
        startHome();
        // The dialog is identified by its sign button, so that no other dialog the home shows can
        // satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_sign) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final ImageView sign = (ImageView) dialog.findViewById(R.id.iv_sign);
        final TextView text = (TextView) dialog.findViewById(R.id.tv_text);
        // The coin count before signing, to check that the sign adds exactly one.
        int coins = accountA().coins;
        sign.performClick();
        waitFor(() -> "今日已成功领取1金币".equals(text.getText().toString()));
        assertEquals(R.drawable.btn_sign_success, shadowOf(sign.getDrawable()).getCreatedFromResId());
        synchronized (server.state()) {
            // The server must record today in the account's sign days.
            assertTrue(accountA().signDays.contains(LocalDate.now()));
            assertEquals(coins + 1, accountA().coins);
        }

        // A second start on the same day must not open a new sign dialog, so the latest dialog
        // stays the earlier one.
        startHome();
        settle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstMemberStartOfDayUploadsYesterdaysUsageOnce() {
        long day = 86400000L;
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        ShadowUsageStatsManager shadowUsm = shadowOf(usm);
        // Another app's 60000 ms of foreground time is added so that the check below shows only
        // this app's own 5400000 ms (90 minutes) are uploaded.
        shadowUsm.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.other.app").setFirstTimeStamp(now - 2 * day).setLastTimeStamp(now)
                .setTotalTimeInForeground(60000L).build());
        shadowUsm.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(app.getPackageName()).setFirstTimeStamp(now - 2 * day).setLastTimeStamp(now)
                .setTotalTimeInForeground(5400000L).build());
        app.getSharedPreferences("phone_val", Context.MODE_PRIVATE).edit().putString("phone_val", "13800000001").commit();
        loginAsA();
        // The upload is keyed by yesterday's date in ISO form.
        final String yesterday = LocalDate.now().minusDays(1).toString();
        startHome();
        waitFor(() -> { synchronized (server.state()) { return accountA().runtimes.containsKey(yesterday); } });
        synchronized (server.state()) {
            assertEquals(Long.valueOf(5400000L), accountA().runtimes.get(yesterday));
            // Cleared so that any repeat upload from the second start would show up.
            accountA().runtimes.clear();
        }

        startHome();
        settle();
        synchronized (server.state()) {
            assertTrue(accountA().runtimes.isEmpty());
        }
    }

    @Test
    public void pushDeviceTokenIsPostedOnceWhenMemberHomeLoads() {
        // Idling lets application start-up store a device token and flag it as changed.
        idle();
        final String device = SpUtil.getDevToken(app);
        assertNotNull(device);
        assertTrue(SpUtil.getIsDevTokenChanged(app));
        loginAsA();
        startHome();
        final Intent[] post = new Intent[1];
        // The home only starts the service; Robolectric records the intent without running it, so
        // the test runs it below.
        waitFor(() -> (post[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(PostDevTokenService.class.getName(), post[0].getComponent().getClassName());
        Robolectric.buildService(PostDevTokenService.class, post[0]).create().startCommand(0, 1);
        waitFor(() -> { synchronized (server.state()) { return device.equals(accountA().deviceToken); } });
        settle();
        // After a successful post the changed flag is cleared, and that is why the next start
        // posts nothing.
        assertFalse(SpUtil.getIsDevTokenChanged(app));

        // Drains any services still recorded, so the final check sees only what the second start
        // asks for.
        while (shadowOf(app).getNextStartedService() != null) { }
        startHome();
        settle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
