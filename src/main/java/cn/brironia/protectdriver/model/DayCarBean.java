/*
 * Parses a score, a list of DayBean entries and a status from JSON with Gson, matching keys to
 * these public field names.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class DayCarBean {


    public  double score;
    public ArrayList<DayBean> list;


    public int status;



    public static DayCarBean objectFromData(String str) {

        return new Gson().fromJson(str, DayCarBean.class);
    }
}
