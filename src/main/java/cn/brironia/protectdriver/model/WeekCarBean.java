/*
 * Decodes a status, a YearBean summary and a score map keyed by String from JSON with Gson.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

import java.util.Map;

public class WeekCarBean {

    public int status;
    public YearBean Summary;

    public Map<String, Float> score;

    public static WeekCarBean objectFromData(String str) {
        return new Gson().fromJson(str, WeekCarBean.class);
    }
}
