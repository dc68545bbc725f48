/*
 * Six string values parsed from JSON by Gson's field-name matching; an absent key leaves its field
 * null.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

public class GroupBean {


    public String car;
    public String ranking;
    public String drive;
    public String sign;
    public String carbon;
    public String intelligence;

    public static GroupBean objectFromData(String str) {

        return new Gson().fromJson(str, GroupBean.class);
    }
}
