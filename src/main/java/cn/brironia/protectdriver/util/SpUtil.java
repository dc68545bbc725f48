/*
 * Static key-value store for the login token, the push device token, the server host, car data and
 * health-related data, each kept as a string or a boolean through PreferencesUtil. Each put/get
 * pair writes or reads one fixed key. getCarPlate is the only getter that falls back to another
 * key: it parses the first car out of the stored car-list JSON. clear wipes every key in the file
 * at once and is called by UserSource on log-off.
 */
package cn.brironia.protectdriver.util;

import android.content.Context;

import me.dawndew.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All keys are kept in one preferences file named "cn.brironia.protectdriver". init is called
 * before every read and write, so no separate setup step is needed.
 */
public class SpUtil {

    /**
     * The token key's string is "tokens". Changing any key string here leaves values already saved
     * under the old string unreadable.
     */
    public static final String KEY_TOKEN = "tokens";
    public static final String KEY_HOST = "host";
    public static final String KEY_ACCOUNT = "phone";
    public static final String KEY_IS_NOCAR = "is_no_car";
    public static final String KEY_CAR_ID = "car_id";
    public static final String KEY_CAR_PLATE = "car_plate";
    public static final String KEY_CAR_LIST = "car_list";
    public static final String KEY_IS_MONITOR = "is_monitor";
    public static final String KEY_HEALTHINFO = "healthinfo";

    /**
     * Written by MyApp when push registration returns a device token.
     */
    public static final String KEY_DEV_TOKEN = "dev_token";
    public static final String KEY_IS_DEV_TOKEN_CHANGED = "dev_token_changed";

    /**
     * MyApp sets this to true when a new or different device token arrives; nothing in this class
     * resets it.
     */
    public static void putIsDevTokenChanged(Context context, boolean changed){
        init(context);
        PreferencesUtil.put(KEY_IS_DEV_TOKEN_CHANGED, changed);
    }
    public static boolean getIsDevTokenChanged(Context context){
        init(context);
        return PreferencesUtil.getBoolean(KEY_IS_DEV_TOKEN_CHANGED);
    }

    public static void putDevToken(Context context, String token){
        init(context);
        PreferencesUtil.put(KEY_DEV_TOKEN, token);
    }
    public static String getDevToken(Context context){
        init(context);
        return PreferencesUtil.getString(KEY_DEV_TOKEN);
    }

    /**
     * Read by MyApp when a notification opens the message list, and cleared by clear on log-off.
     */
    public static void putToken(Context context, String token){
        init(context);
        PreferencesUtil.put(KEY_TOKEN, token);
    }
    public static String getToken(Context context){
        init(context);
        return PreferencesUtil.getString(KEY_TOKEN);
    }

    public static void putHost(Context context, String host){
        init(context);
        PreferencesUtil.put(KEY_HOST, host);
    }
    public static String getHost(Context context){
        init(context);
        return PreferencesUtil.getString(KEY_HOST);
    }

    public static void putAccount(Context context, String account){
        init(context);
        PreferencesUtil.put(KEY_ACCOUNT, account);
    }
    public static String getAccount(Context context){
        init(context);
        return PreferencesUtil.getString(KEY_ACCOUNT);
    }

    public static void putIsNocar(Context context, boolean isNocar){
        init(context);
        PreferencesUtil.put(KEY_IS_NOCAR, isNocar);
    }
    public static boolean isNocar(Context context){
        init(context);
        return PreferencesUtil.getBoolean(KEY_IS_NOCAR);
    }

    public static void putCarId(Context context, String carid){
        init(context);
        PreferencesUtil.put(KEY_CAR_ID, carid);
    }
    public static String getCarId(Context context){
        init(context);
        return PreferencesUtil.getString(KEY_CAR_ID);
    }

    public static void putCarPlate(Context context, String carplate){
        init(context);
        PreferencesUtil.put(KEY_CAR_PLATE, carplate);
    }

    public static String getCarPlate(Context context){
        init(context);
        String carplate = PreferencesUtil.getString(KEY_CAR_PLATE);
        // Falls back when no plate is stored or the stored one is shorter than 2 characters. If
        // the car list is malformed, has an empty "list" or lacks the key, the JSONException is
        // logged and the stored value is returned unchanged.
        if(carplate==null || carplate.length()<2){
            String json = getCarList(context);
            try {
                // For a car list of {"list":[{"car_plate":"A1"},{"car_plate":"B2"}]}, this yields
                // "A1": only the first entry is used.
                carplate = new JSONObject(json).getJSONArray("list").getJSONObject(0).getString(KEY_CAR_PLATE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return carplate;
    }

    /**
     * Stored as raw JSON text; getCarPlate later expects a "list" array of objects that each have
     * a "car_plate" field.
     */
    public static void putCarList(Context context, String carlist){
        init(context);
        PreferencesUtil.put(KEY_CAR_LIST, carlist);
    }
    public static String getCarList(Context context){
        init(context);
        return PreferencesUtil.getString(KEY_CAR_LIST);
    }

    public static void putIsMonitor(Context context, boolean isMonitor){
        init(context);
        PreferencesUtil.put(KEY_IS_MONITOR, isMonitor);
    }
    public static boolean isMonitor(Context context){
        init(context);
        return PreferencesUtil.getBoolean(KEY_IS_MONITOR);
    }

    public static void putHealthinfo(Context context, String info){
        init(context);
        PreferencesUtil.put(KEY_HEALTHINFO, info);
    }
    public static String getHealthinfo(Context context){
        init(context);
        return PreferencesUtil.getString(KEY_HEALTHINFO);
    }
    /**
     * Every key in the file is removed, not only the login ones, so car, health, host and
     * device-token values go too. The token is then written again as null.
     */
    public static void clear(Context context) {
        init(context);
        PreferencesUtil.clear();
        PreferencesUtil.put(KEY_TOKEN, null);
    }

    /**
     * The file name never changes; only the Context differs between calls, so every accessor works
     * on the same file.
     */
    private static void init(Context context){
        PreferencesUtil.init(context, "cn.brironia.protectdriver");
    }



    //健康方面的数据存储
    public static final String DRIVE = "drive";
    public  static  final  String SIGN ="sign";
    public static final String RANKING = "ranking";
    public  static  final  String CAR ="car";
    public static final String INTELLIGENCE = "intelligence";
    public  static  final  String CARBON ="carbon";
    /**
     * These six health keys share the file with the keys above, so clear removes them too, and a
     * key string repeated from above would overwrite that value.
     */
    public static void putDrive(Context context, String drive){
        init(context);
        PreferencesUtil.put(DRIVE, drive);
    }
    /**
     * Like the other health getters, this returns the last stored string as raw text, with no
     * parsing.
     */
    public static String getDrive(Context context){
        init(context);
        return PreferencesUtil.getString(DRIVE);
    }

    public static void putSign(Context context, String sign){
        init(context);
        PreferencesUtil.put(SIGN, sign);
    }
    public static String getSign(Context context){
        init(context);
        return PreferencesUtil.getString(SIGN);
    }

    public static void putRanking(Context context, String ranking){
        init(context);
        PreferencesUtil.put(RANKING, ranking);
    }
    public static String getRanking(Context context){
        init(context);
        return PreferencesUtil.getString(RANKING);
    }

    public static void putCar(Context context, String car){
        init(context);
        PreferencesUtil.put(CAR, car);
    }
    public static String getCar(Context context){
        init(context);
        return PreferencesUtil.getString(CAR);
    }

    public static void putIntelligence(Context context, String intelligence){
        init(context);
        PreferencesUtil.put(INTELLIGENCE, intelligence);
    }
    public static String getIntelligence(Context context){
        init(context);
        return PreferencesUtil.getString(INTELLIGENCE);
    }
    public static void putCarbon(Context context, String carbon){
        init(context);
        PreferencesUtil.put(CARBON, carbon);
    }
    public static String getCarbon(Context context){
        init(context);
        return PreferencesUtil.getString(CARBON);
    }
}
