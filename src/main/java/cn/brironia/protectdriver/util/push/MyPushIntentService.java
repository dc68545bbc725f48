/*
 * Receives push messages from the Umeng push SDK, turns each into a custom-layout notification
 * whose sound depends on the message's custom field, and clears the notifications it posted when
 * the phone is shaken. onCreate gets the notification and sensor managers and registers for
 * accelerometer events, and onDestroy unregisters, so shake detection lasts as long as the
 * service. onMessage parses the body, picks a raw sound and a speed level, passes the sound to
 * showNotification, reports the message to UTrack, and shows a speed toast when the app is in
 * front. showNotification records each posted ID in ids, which onSensorChanged cancels and then
 * empties. playVoice and stopVoice are static and share one MediaPlayer.
 */
package cn.brironia.protectdriver.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.message.MsgListActivity;
import cn.brironia.protectdriver.util.AppUtils;
import cn.brironia.protectdriver.util.SpUtil;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;

import me.dawndew.utils.StringUtils;

import org.json.JSONObject;

/**
 * 继承友盟推送以后，创建这个类
 */
public class MyPushIntentService extends UmengMessageService implements SensorEventListener {
    private static final String TAG = "MyPushIntentService";
    NotificationManager mNotificationManager;
    /**
     * Starts at 111 and is incremented before each post, so the first notification gets ID 112 and
     * each later one a new ID, which keeps earlier notifications from being replaced.
     */
    public int NOTIFYID = 111;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: 友盟推送后执行的方法");
        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sm.unregisterListener(this);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.d(TAG, "onMessage: 友盟推送后执行的方法");
        try {
            //获取消息详细信息
            String message = intent.getStringExtra("body");
            Log.d(TAG, "onMessage:消息体================="+message);
            // The body extra holds the raw JSON of the message; if it is missing or not valid
            // JSON, this throws and the catch below drops the message without any notification.
            UMessage uMessage = new UMessage(new JSONObject(message));
            //根据类型，判断即将播放的声音，并赋值给language
            String warnType = uMessage.custom;
            Log.d(TAG, "onMessage:WARN========="+warnType);
            int language = -1;
            // 每条消息重新判断是否为超速提醒
            speedType = 0;
            // A null custom field throws here, and the catch drops the whole message. A
            // value matching no case leaves language at -1.
            switch (warnType) {
                case "engine_on":
                    language = R.raw.engine_on;
                    break;
                case "vibrate":
                    language = R.raw.vibrate;
                    break;
                case "tow":
                    language = R.raw.tow;
                    break;
                case "low_voltage":
                    language = R.raw.voltage;
                    break;
                // Only the three speed cases set speedType, which later picks the toast text. The
                // keys include a file extension and must match the pushed value exactly, because a
                // string switch compares with equals.
                case "speed80.m4a":
                    language =R.raw.speed;
                    speedType = 80;
                    break;
                case "speed100.m4a":
                    language =R.raw.speed_onehuandurd;
                    speedType = 100;
                    break;
                case "speed120.m4a":
                    language =R.raw.speed_onetwozero;
                    speedType = 120;
                    break;
                case "jijia.m4a":
                    language =R.raw.jijia;
                    break;
                case "jijian.m4a":
                    language =R.raw.jijian;
                    break;

                case "jizhuan.m4a":
                    language =R.raw.jizhuan;
                    break;
            }
            // The notification is posted before tracking and toasting, so it appears whether or
            // not the app is in front.
            showNotification(context, uMessage,warnType,language);
            boolean isClick = true;
            if (isClick) {
                //通知被点击时，发送点击事件
                UTrack.getInstance(getApplicationContext()).trackMsgClick(uMessage);
            } else {
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(uMessage);
            }
            // Speed toasts only appear in the foreground; for example custom "speed100.m4a" sets
            // speedType to 100 and shows the 100 message, while "tow" leaves it at 0 and shows
            // none.
            boolean foreground = AppUtils.isAppForeground(context);
            if (foreground) {
                if (speedType == 80){
                    Toast.makeText(context, "你的车速已达到80，请注意安全", Toast.LENGTH_LONG).show();

                }
                if (speedType == 100){
                    Toast.makeText(context, "你的车速已达到100，请注意安全", Toast.LENGTH_LONG).show();

                }
                if (speedType == 120){
                    Toast.makeText(context, "你的车速已达到120，请注意安全", Toast.LENGTH_LONG).show();

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotification(Context context, UMessage uMessage,String warnType,int language) {
        Log.d(TAG, "showNotification:友盟推送后执行的方法"+uMessage);
        NOTIFYID++;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
        myNotificationView.setTextViewText(R.id.notification_title, uMessage.title);
        myNotificationView.setTextViewText(R.id.notification_text, uMessage.text);
        String time = StringUtils.FormatMiliTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        myNotificationView.setTextViewText(R.id.notification_text_time, time);
        myNotificationView.setImageViewResource(R.id.notification_small_icon, R.mipmap.ic_warn);

        Intent resultIntent = new Intent(context, MsgListActivity.class);
        resultIntent.putExtra("token", SpUtil.getToken(context));
        resultIntent.putExtra("type", 2);
        //跳转页面
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context. With
        // request code 0 and FLAG_UPDATE_CURRENT, all notifications share one PendingIntent, and
        // each post refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContent(myNotificationView);
        mBuilder.setContentTitle(uMessage.title)
                .setContentText(uMessage.text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_warn)
                .setTicker(uMessage.ticker)
                .setSound( Uri.parse("android.resource://" + getPackageName() + "/" + language))//播放声音
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
        ;
        Notification mNotification = mBuilder.build();
        // 手动设置自定义的contentView
        mNotification.contentView = myNotificationView;
        // Pattern: wait 0 ms, vibrate 400 ms, pause 500 ms, vibrate 800 ms.
        mNotification.vibrate = new long[]{0, 400, 500, 800};
        //点击后自动取消通知
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        //声音和振动只提示一次
        mNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        mNotificationManager.notify(NOTIFYID, mNotification);
        // Recording the ID is what lets a later shake cancel this notification.
        ids.add(NOTIFYID);

    }

    /**
     * One static player is shared by all callers; each playVoice call releases the one before.
     */
    private static MediaPlayer mediaPlayer;

    public static void playVoice(final Context context, int language) {
        try {
            stopVoice();
            // MediaPlayer.create returns null when the resource can't be prepared; the exception
            // from start is then caught below.
            mediaPlayer = MediaPlayer.create(context, language);
            mediaPlayer.start();
            // On completion the same player starts again, so the sound loops until stopVoice
            // releases it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the current player. This does nothing if playVoice never ran.
     */
    public static void stopVoice(){
       if (mediaPlayer!=null){
           mediaPlayer.stop();
           mediaPlayer.release();
           mediaPlayer = null;
       }
    }

    private SensorManager sm;
   PowerManager.WakeLock wakeLock ;
    PowerManager pm;
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // 摇晃手机时清除已显示的通知
            if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math.abs(values[2]) > 16)) {

                for (int id : ids) {
                    mNotificationManager.cancel(id);
                }
                ids.clear();

            }
        }
    }

    /**
     * IDs posted by this service instance, in posting order; only onSensorChanged empties it.
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    /**
     * Speed level of the message being handled: 0, 80, 100 or 120.
     */
    private int speedType = 0;

    /**
     * The shake check uses raw values only, so accuracy changes need no handling.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
