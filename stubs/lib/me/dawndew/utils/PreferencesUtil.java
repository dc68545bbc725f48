// Stand-in for the app's utility library: one static SharedPreferences file, chosen by init.
package me.dawndew.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
    private static SharedPreferences sp;

    public static void init(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** A null value removes the key. */
    public static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** null when absent. */
    public static String getString(String key) {
        return sp.getString(key, null);
    }

    /** false when absent. */
    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void clear() {
        sp.edit().clear().apply();
    }
}
