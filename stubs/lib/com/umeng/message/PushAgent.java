// Stand-in for the Umeng push service: registration reports a stable local device token; no real push.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

/**
 * Only kept here; nothing ever starts this service, while the Umeng SDK hands received pushes to
 * it.
 */
public class PushAgent {
    private static final String PREFS = "push_stand_in";
    private static final String KEY_TOKEN = "device_token";
    private static PushAgent instance;

    private final Context context;
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Reports the device token (random hex, kept in this stand-in's preferences) on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        final String token = deviceToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(token);
            }
        });
    }

    private String deviceToken() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            token = sb.toString();
            sp.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> cls) {
        pushIntentServiceClass = cls;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * Empty here; in the Umeng SDK this call records the app's start for push statistics.
     */
    public void onAppStart() {
    }
}
