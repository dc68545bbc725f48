/*
 * Tests HealthActivity, reached from the user screen. openFromUser stores a car id and a saved
 * JSON result through SpUtil, opens UserActivity, clicks the health entry and launches the
 * HealthActivity it starts. The first test checks that the saved result is shown, then runs a
 * check and reads each item, its colour, the verdict, and the replaced saved result. The others
 * run a check for car 101 and a check with the server stopped. waitForVerdict advances the main
 * looper in one-millisecond steps with real sleeps, because the result bars animate.
 */
package cn.brironia.protectdriver.ui.health;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowChoreographer;

import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.user.UserActivity;
import cn.brironia.protectdriver.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health check: last stored result, a run with the server's item results, a failed run. */
public class HealthTest extends AppTest {

    private HealthActivity openFromUser(String carId) {
        // Robolectric turns an endless animator into a finite one; with frames paused the
        // spinner runs until the screen stops it, as on a device.
        ShadowChoreographer.setPaused(true);
        loginAsA();
        // The saved result is written before launch, so the screen has a stored result to show on
        // opening.
        SpUtil.putCarId(app, carId);
        SpUtil.putHealthinfo(app, "{\"status\":1,\"list\":{\"fault\":\"y\",\"discharge\":\"z\",\"voltage\":\"n\",\"idie\":\"y\","
                + "\"car_plate\":\"京B67890\",\"times\":\"2026-01-02 08:00:00\"}}");
        UserActivity user = launch(UserActivity.class, TOKEN_A);
        // Drains any intents queued during launch, so the next nextStarted() returns the one
        // started by the health click.
        while (nextStarted() != null) { }
        click(user, R.id.il_user_health);
        Intent toHealth = nextStarted();
        assertEquals(HealthActivity.class.getName(), toHealth.getComponent().getClassName());
        return launch(HealthActivity.class, toHealth);
    }

    /** Lets the four bars fill until the verdict is shown, which happens once, after the last bar. */
    private static void waitForVerdict(HealthActivity health) {
        // The deadline is twenty seconds of wall-clock time. On timeout the loop just ends, and
        // the caller's assertions report the empty verdict.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && text(health, R.id.tv_health_resutl_total).isEmpty()) {
            // the looper's clock creeps, so the spinner keeps running while the bars fill
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            // The real sleep gives work off the main thread time to finish; an interrupt ends the
            // wait early.
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
    }

    @Test
    public void showsLastResultThenRunsTheCheck() {
        final HealthActivity health = openFromUser("102");
        assertEquals("京B67890", text(health, R.id.tv_health_carNum));
        assertEquals("最后一次检测时间：2026-01-02 08:00:00", text(health, R.id.tv_health_result));
        assertEquals("正常", text(health, R.id.tv_health_error));
        assertEquals("未能检测到数据", text(health, R.id.tv_health_pull));
        assertEquals("异常", text(health, R.id.tv_health_charge));

        click(health, R.id.fl_img);
        // The spinner must already be running right after the click, before any reply arrives.
        assertTrue(health.anim_reslush.isRunning());
        waitForVerdict(health);
        assertEquals("车况异常", text(health, R.id.tv_health_resutl_total));
        assertEquals("异常", text(health, R.id.tv_health_error));
        // An abnormal item is marked by red text as well as by its label.
        assertEquals(Color.RED, ((TextView) health.findViewById(R.id.tv_health_error)).getCurrentTextColor());
        assertEquals("异常", text(health, R.id.tv_health_pull));
        assertEquals("异常", text(health, R.id.tv_health_charge));
        assertEquals("正常", text(health, R.id.tv_health_water));
        // A finished run replaces the saved result with the server's new one, which carries fault
        // "n" where the seeded one had "y".
        assertTrue(SpUtil.getHealthinfo(app).contains("\"fault\":\"n\""));
    }

    @Test
    public void normalRunAfterAnAbnormalLastResultShowsGoodCondition() {
        final HealthActivity health = openFromUser("101");
        click(health, R.id.fl_img);
        waitForVerdict(health);
        assertEquals("正常", text(health, R.id.tv_health_water));
        assertEquals("车况很好", text(health, R.id.tv_health_resutl_total));
    }

    @Test
    public void failedCheckStopsTheAnimation() {
        final HealthActivity health = openFromUser("101");
        server.stop();
        click(health, R.id.fl_img);
        // isstar is the activity's running flag; the test waits for the failure to clear it, then
        // checks that the animator stopped too.
        waitFor(() -> !health.isstar);
        assertFalse(health.anim_reslush.isRunning());
    }
}
