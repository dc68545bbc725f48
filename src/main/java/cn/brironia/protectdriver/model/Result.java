/*
 * Same shape as Response but with der in place of msg; objectFromData decodes it from JSON using
 * Gson.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

public class Result {
    public String der;
    public int score;
    public int status;


    public static Result objectFromData(String str) {
        return new Gson().fromJson(str, Result.class);
    }
}
