/*
 * Holds a status code and two lists of ranking entries, decoded from a JSON string with Gson by
 * objectFromData.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class RankingInfo {

    public ArrayList<RankingItem> user = new ArrayList<>();
    public ArrayList<RankingItem> sort = new ArrayList<>();
    public int status;

    public static RankingInfo objectFromData(String str) {
        return new Gson().fromJson(str, RankingInfo.class);
    }
}
