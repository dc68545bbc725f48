/*
 * Mutable holder for a car's driving-behaviour figures, each kept as text exactly as set with no
 * parsing or validation; getters and setters are its only logic.
 */
package cn.brironia.protectdriver.model;

public class CarBhBean {

    /**
     * Every field, including score and mileage, is a String, so nothing here compares or sums
     * values; an unset field reads as null.
     */
    private String mileage;
    private String score;
    private String overspeed;
    private String nights;
    private String consume;
    private String acceleration;
    private String deceleration;
    private String turn;
    private String time;
    /**
     * The name atigue is used as-is by its getter and setter, so any mapping to it must use that
     * spelling.
     */
    private String atigue;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    /**
     * Declared between accessors but it is an ordinary field like the rest; field position has no
     * effect in Java.
     */
    private String avg_speed;

    public String getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(String acceleration) {
        this.acceleration = acceleration;
    }

    public String getDeceleration() {
        return deceleration;
    }

    public void setDeceleration(String deceleration) {
        this.deceleration = deceleration;
    }

    public String getTurn() {
        return turn;
    }

    public void setTurn(String turn) {
        this.turn = turn;
    }

    public String getAtigue() {
        return atigue;
    }

    public void setAtigue(String atigue) {
        this.atigue = atigue;
    }

    public String getOverspeed() {
        return overspeed;
    }

    public void setOverspeed(String overspeed) {
        this.overspeed = overspeed;
    }

    public String getNights() {
        return nights;
    }

    public void setNights(String nights) {
        this.nights = nights;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
