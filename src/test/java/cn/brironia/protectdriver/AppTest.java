package cn.brironia.protectdriver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.brironia.protectdriver.util.SpUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: a fresh replacement server per test, reached through the JVM's proxy
 * setting as the app's fixed host, and helpers to wait for answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String TOKEN_A = "tokenA0001";
    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        // A fresh image loader per test, as per app start: the last test's loader keeps its
        // application, and an identical request still in flight there would take this one over.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    @After
    public void stopServer() {
        OkGo.getClient().connectionPool().evictAll();
        server.stop();
    }

    /** The stored login of account A (car 101), as log-in leaves it. */
    protected void loginAsA() {
        SpUtil.putToken(app, TOKEN_A);
        SpUtil.putIsNocar(app, false);
        SpUtil.putCarId(app, "101");
        SpUtil.putCarList(app, "{list:[{\"car_id\":\"101\",\"car_plate\":\"京A12345\"},{\"car_id\":\"102\",\"car_plate\":\"京B67890\"}]}");
        for (String rule : new String[]{"1"}) {
            SpUtil.putCar(app, rule);
            SpUtil.putDrive(app, rule);
            SpUtil.putSign(app, rule);
            SpUtil.putRanking(app, rule);
            SpUtil.putCarbon(app, rule);
            SpUtil.putIntelligence(app, rule);
        }
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app, screen));
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> screen, String token) {
        return launch(screen, new Intent().putExtra("token", token));
    }

    /** Runs what is due on the main looper, moving its clock on a little for delayed posts. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until the condition holds, while answers arrive from the server. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for the screen");
    }

    /** Lets in-flight requests finish and their callbacks run. */
    protected void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
