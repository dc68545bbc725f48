/*
 * Decodes a JSON string with Gson into a status, an overall all_state value and a nested list
 * block of six integer readings; objectFromData creates a new Gson for every call.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

public class SecurityBaseInfo {

    public int status;
    public SecurityBean list;
    public int all_state;

    public static SecurityBaseInfo objectFromData(String str) {
        return new Gson().fromJson(str, SecurityBaseInfo.class);
    }

    public class SecurityBean {
        public int engine_on;
        public int low_voltage;
        public int tow;
        public int pullout_obd;
        public int vibrate;
        public int speed;
    }

}
