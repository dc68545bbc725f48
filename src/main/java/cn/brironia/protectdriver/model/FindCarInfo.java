package cn.brironia.protectdriver.model;

/**
 * Car state and position of {@code &app=car&act=carsearch}. Parsed by Gson, so field names match
 * the JSON keys.
 */
public class FindCarInfo {

    /**
     * "1" running, "2" engine off, "3" offline.
     */
    private String carstate;
    /**
     * The four readings are Strings because they go straight to TextView.setText; an int would be
     * taken as a resource id.
     */
    private String oilwear;
    private String enginespeed;
    private String speed;
    private String times;
    /**
     * WGS-84 (GPS) coordinates.
     */
    private double longitude;
    private double latitude;

    public String getCarstate() {
        return carstate;
    }

    public String getOilwear() {
        return oilwear;
    }

    public String getEnginespeed() {
        return enginespeed;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimes() {
        return times;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
