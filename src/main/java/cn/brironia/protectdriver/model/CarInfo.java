/*
 * Holds one car's identifiers, plate number and logo through plain getters and setters, and prints
 * every field in toString.
 */
package cn.brironia.protectdriver.model;

public class CarInfo {

    private String car_brand_id;
    private String car_id;
    private String car_plate;
    /**
     * Model and style ids are typed Object, so whatever value is set is stored and later printed
     * as is.
     */
    private Object car_model_id;
    private Object car_style_id;
    private String logo;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    // 车牌号
    public String getCar_plate() {
        return car_plate;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public String getCar_brand_id() {
        return car_brand_id;
    }

    public void setCar_brand_id(String car_brand_id) {
        this.car_brand_id = car_brand_id;
    }

    public Object getCar_model_id() {
        return car_model_id;
    }

    public void setCar_model_id(Object car_model_id) {
        this.car_model_id = car_model_id;
    }

    public Object getCar_style_id() {
        return car_style_id;
    }

    public void setCar_style_id(Object car_style_id) {
        this.car_style_id = car_style_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the Object ids are not, so an unset plate
        // prints car_plate='null' and an unset model id prints car_model_id=null.
        return "CarInfo{" +
                "car_brand_id='" + car_brand_id + '\'' +
                ", car_id='" + car_id + '\'' +
                ", car_plate='" + car_plate + '\'' +
                ", car_model_id=" + car_model_id +
                ", car_style_id=" + car_style_id +
                ", logo='" + logo + '\'' +
                '}';
    }
}
