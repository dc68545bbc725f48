/*
 * Holds a message, an integer score and a status, decoded from JSON by Gson; objectFromData builds
 * a new Gson on each call.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

public class Response {
    public String msg;
    public int score;
    public int status;


    public static Response objectFromData(String str) {
        return new Gson().fromJson(str, Response.class);
    }
}
