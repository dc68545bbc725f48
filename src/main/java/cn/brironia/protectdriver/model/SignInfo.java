/*
 * Holds a month label, a signed flag, a count kept as text and a list of day strings; toString
 * prints the first three but leaves out the day list.
 */
package cn.brironia.protectdriver.model;

import java.util.List;

public class SignInfo {

    public String month;
    public boolean isSign;
    public String counts;

    public List<String> sginDays;

    @Override
    public String toString() {
        return "SignInfo{" +
                "month='" + month + '\'' +
                ", isSign=" + isSign +
                ", counts='" + counts + '\'' +
                '}';
    }
}
