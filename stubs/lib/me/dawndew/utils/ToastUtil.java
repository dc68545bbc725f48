// Stand-in for the app's utility library: short and long toasts.
package me.dawndew.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg != null ? msg : "", Toast.LENGTH_SHORT).show();
    }

    public static void longShow(Context context, String msg) {
        Toast.makeText(context, msg != null ? msg : "", Toast.LENGTH_LONG).show();
    }
}
