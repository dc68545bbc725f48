// Stand-in for the Umeng common SDK setup: init only records the application context.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (context != null) {
            UMSLEnvelopeBuild.mContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }
}
