/*
 * Decodes like WeekCarBean, except the score map is keyed by Integer, so Gson turns each JSON key
 * into a number.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

import java.util.Map;

public class YearCarBean {

    public int status;
    public YearBean Summary;

    public Map<Integer, Float> score;

    public static YearCarBean objectFromData(String str) {
        return new Gson().fromJson(str, YearCarBean.class);
    }
}
