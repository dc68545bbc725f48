// Stand-in for the Umeng push service: a push message read from its JSON ({"body":{...}} or top-level keys).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;
    public String title;
    public String text;
    public String ticker;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = json;
        custom = body.optString("custom", null);
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
    }

    @Override
    public String toString() {
        return "UMessage{custom=" + custom + ", title=" + title + ", text=" + text + ", ticker=" + ticker + "}";
    }
}
