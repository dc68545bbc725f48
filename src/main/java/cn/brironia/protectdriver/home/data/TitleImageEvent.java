/*
 * Event carrying one boolean result, set once by the constructor.
 */
package cn.brironia.protectdriver.home.data;

public class TitleImageEvent {
    public Boolean isOk;
    public TitleImageEvent(boolean isOk) {
        this.isOk = isOk;
    }
}
