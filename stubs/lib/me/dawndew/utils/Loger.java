// Stand-in for the app's utility library: logging over android.util.Log that accepts null tags and messages.
package me.dawndew.utils;

import android.util.Log;

public class Loger {
    private static final String TAG = "Loger";
    private static boolean enabled = true;

    /** false turns all logging off. */
    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void i(String tag, int value) {
        log(Log.INFO, tag, String.valueOf(value));
    }

    public static void a(String tag, String msg) {
        log(Log.ASSERT, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        if (!enabled) return;
        Log.println(priority, tag != null ? tag : TAG, msg != null ? msg : "null");
    }
}
