/*
 * Application subclass that, when the process starts, sets up OkGo, logging, the Umeng SDK, Umeng
 * push and the OkHttpUtils client. It also keeps a static list of activities that callers add and
 * remove, and can finish all of them at once. Push registration saves the device token and raises
 * a changed flag when the token differs from the saved one, leaving that flag for other code to
 * read. Tapping a notification with a custom action opens the message list with the saved login
 * token.
 */
package cn.brironia.protectdriver.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.brironia.protectdriver.ui.message.MsgListActivity;
import cn.brironia.protectdriver.util.push.MyPushIntentService;

import com.lzy.okgo.OkGo;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.dawndew.utils.Loger;

import okhttp3.OkHttpClient;

public class MyApp extends MultiDexApplication {

    /**
     * Static, so every MyApp object shares it. An activity stays referenced here until
     * removeActivity or clearActivities takes it out.
     */
    private static List<Activity> mList = new LinkedList<Activity>();

    private static class SingletonHolder {
        /**
         * The holder builds its own MyApp with new on the first getInstance call. The activity
         * list it works on is static, so it is the same list the framework's Application uses.
         */
        public static final MyApp INSTANCE = new MyApp();
    }

    public static MyApp getInstance() {
        return MyApp.SingletonHolder.INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.init(this);
        //是否开启调试
        Loger.init(false);
        // initShare runs before initPush, so UMConfigure.init has already been called by the time
        // PushAgent registers.
        initShare();
        initPush();
        initRequest();
    }
    /**
     * 初始化okhttp
     */
    private void initRequest(){
        // Both connect and read time out after 10 seconds. This client is handed only to
        // OkHttpUtils; OkGo keeps the setup from OkGo.init above.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * 初始化share
     */
    private void initShare(){
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
    }

    /**
     * 初始化push
     */
    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("22222", "deviceToken------------------" + deviceToken);

                // On first run, when nothing is stored, or whenever the token differs, the new
                // token is saved and the flag set to true. An unchanged token leaves the flag as
                // it was, and this class never sets it back to false.
                String storedToken = SpUtil.getDevToken(MyApp.this);
                if(storedToken==null||!storedToken.equals(deviceToken)){
                    SpUtil.putDevToken(MyApp.this, deviceToken);
                    SpUtil.putIsDevTokenChanged(MyApp.this, true);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i("22222", "s------------------" + s.toString()+"-----"+s1.toString());
            }
        });

        // Registers MyPushIntentService as the class the push SDK hands incoming message intents
        // to.
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }


    /**
     * launchApp and openActivity only call the default behaviour; custom actions are the only ones
     * that get app-specific routing.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void launchApp(android.content.Context context, UMessage msg) {
            super.launchApp(context, msg);
        }


        @Override
        public void openActivity(Context context, UMessage uMessage) {
            super.openActivity(context, uMessage);
        }

        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            // The message list receives the saved login token and a type of 2, which
            // MsgListActivity reads.
            Intent intent = new Intent(context, MsgListActivity.class);
            intent.putExtra("token", SpUtil.getToken(context));
            intent.putExtra("type", 2);
            // With SINGLE_TOP, an existing message list at the top of the stack is reused instead
            // of a new copy being stacked. NEW_TASK lets the application context start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }



    };

    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    /**
     * Removing an activity that is not in the list leaves the list unchanged; the catch only logs.
     */
    public void removeActivity(Activity activity) {
        try {
            mList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public void clearActivities() {
        // Finished activities are gathered and removed after the loop, because removing from mList
        // while iterating over it would throw ConcurrentModificationException. Null entries are
        // skipped and stay in the list.
        List<Activity> deleList = new LinkedList<Activity>();
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                    deleList.add(activity);
                }
            }
            mList.removeAll(deleList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * 判断指定名称的进程是否正在运行
     */
    public static boolean isProessRunning(Context context, String proessName) {
        // Only processes that ActivityManager reports to this app are checked. Names must match
        // exactly, case included, and false is returned when none does.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                return true;
            }
        }
        return false;
    }


}
