/*
 * Public-field record of eight double totals and averages plus two int counts, all zero until
 * assigned or decoded.
 */
package cn.brironia.protectdriver.model;

public class YearBean {
    public double time;
    public double hour;
    public double mileage;
    public double consume;
    public int counts;
    public double avg_time;
    public double avg_count;
    public double avg_mileage;
    public double avg_consume;
    public int day;
}
