package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

/**
 * Response of {@code &app=msg&act=get_alarm}. No field of it is read anywhere, so none is mapped.
 */
public class SecurityInfo {

    /**
     * Gson returns null for a null or empty string and throws on malformed JSON.
     */
    public static SecurityInfo objectFromData(String str) {
        return new Gson().fromJson(str, SecurityInfo.class);
    }
}
