/*
 * Plain record of one day's driving figures with public fields, so callers may set them directly
 * or through the few accessors; toString prints every field except sound.
 */
package cn.brironia.protectdriver.model;

public class DayBean {
    public long time;					//日期
    public double scroe;				//每日安全分数
    public double mileage;				//每日里程数
    public int accelerate;				//每日急加速次数
    public int deceleration;			//每日急减速次数
    public int turn;					//每日急转弯次数
    public int list;
    public int travel_id;
    public void setSound(String sound) {
        this.sound = sound;
    }
    public String getSound() {
        return sound;
    }

    /**
     * Anser keeps its capital first letter, and setAnser assigns it directly without any checks.
     */
    public String Anser;

    public String getAnser() {
        return Anser;
    }

    /**
     * Public like the other fields, so setSound and getSound are optional routes to it.
     */
    public String sound;

    public void setAnser(String anser) {
        Anser = anser;
    }

    @Override
    public String toString() {
        return "DayBean{" +
                "time=" + time +
                ", scroe=" + scroe +
                ", mileage=" + mileage +
                ", accelerate=" + accelerate +
                ", deceleration=" + deceleration +
                ", turn=" + turn +
                ", list=" + list +
                ", travel_id=" + travel_id +
                ", Anser='" + Anser + '\'' +
                '}';
    }
}
