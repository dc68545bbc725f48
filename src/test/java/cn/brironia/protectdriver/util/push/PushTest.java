/*
 * Robolectric tests that call the push service directly. startService adds an accelerometer before
 * building the service, push() hands onMessage an intent whose body is the JSON with custom,
 * title, text and ticker, and shake() sends accelerometer readings to the registered listeners.
 * The tests check three things: an alarm push posts a notification whose tap opens the message
 * list, a speed push shows a toast only while the app process is in the foreground, and a strong
 * enough shake clears the notifications, with onDestroy unregistering the listener.
 */
package cn.brironia.protectdriver.util.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.ui.message.MsgListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Alarm push: notification and its tap, speed toast in the foreground, shake clears. */
public class PushTest extends AppTest {

    private MyPushIntentService service;
    private SensorManager sensors;

    private MyPushIntentService startService() {
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before create so the service can find one when it looks up
        // the default sensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return Robolectric.buildService(MyPushIntentService.class).create().get();
    }

    private void push(String custom, String title, String text) {
        // Values are put into the JSON without escaping, so they must contain no quotes or
        // backslashes.
        service.onMessage(service, new Intent().putExtra("body",
                "{\"body\":{\"custom\":\"" + custom + "\",\"title\":\"" + title + "\",\"text\":\"" + text + "\",\"ticker\":\"" + title + "\"}}"));
    }

    private void shake(float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, z}).build());
    }

    @Test
    public void alarmPushPostsNotificationWhoseTapOpensAlarmList() throws Exception {
        loginAsA();
        service = startService();
        push("vibrate", "震动报警", "您的爱车检测到异常震动");
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // One push gives exactly one notification.
        assertEquals(1, nm.size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("震动报警", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您的爱车检测到异常震动", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent acts as the user tapping the notification.
        n.contentIntent.send();
        Intent tap = nextStarted();
        assertEquals(MsgListActivity.class.getName(), tap.getComponent().getClassName());
        // The tap must open the list with type 2 and the logged-in token; only this test calls
        // loginAsA.
        assertEquals(2, tap.getIntExtra("type", 0));
        assertEquals(TOKEN_A, tap.getStringExtra("token"));
    }

    @Test
    public void speedToastOnlyInForeground() {
        service = startService();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A single running process under the app's package name; only its importance changes
        // between the two pushes.
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(proc));
        push("speed100.m4a", "超速提醒", "车速100");
        // In the background the speed push must produce no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(proc));
        push("speed100.m4a", "超速提醒", "车速100");
        assertEquals("你的车速已达到100，请注意安全", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shakeAboveSixteenClearsNotifications() {
        service = startService();
        push("tow", "拖车报警", "疑似被拖车");
        push("engine_on", "点火提醒", "车辆点火");
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(2, nm.size());
        // A Y reading of 15.9 leaves both notifications, while -16.5 clears them, so a negative
        // reading counts by its size; z holds gravity in both.
        shake(0, 15.9f, 9.8f);
        assertEquals(2, nm.size());
        shake(0, -16.5f, 9.8f);
        assertEquals(0, nm.size());
        // After onDestroy the service must no longer be a listener on the sensor manager.
        service.onDestroy();
        assertFalse(shadowOf(sensors).hasListener(service));
    }
}
