/*
 * Foreground test for the app, answered from the ActivityManager's list of running processes.
 */
package cn.brironia.protectdriver.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppUtils {

    /**
     * True when one of the running processes of this package has foreground importance.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null process list both end in false, so callers never deal with
        // a null.
        List<ActivityManager.RunningAppProcessInfo> lists = am == null ? null : am.getRunningAppProcesses();
        if (lists == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            // Only a process named exactly like the package counts, so a foreground process such
            // as "pkg:remote" is not matched.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
