/*
 * Models a health report parsed from JSON with Gson: an int status and a single ListBean holding
 * string readings and the car plate. Both levels offer objectFromData, which creates a new Gson
 * and maps JSON keys onto the field names.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

public class HealthInfo {

    /**
     * Despite the name this is one object, not a collection, so the JSON under list must be an
     * object; an array there makes Gson throw JsonSyntaxException.
     */
    private ListBean list;
    /**
     * Reads 0 when the status key is absent.
     */
    private int status;

    public static HealthInfo objectFromData(String str) {

        return new Gson().fromJson(str, HealthInfo.class);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * All seven readings are strings, and idie keeps its spelling because Gson matches it to
         * the JSON key exactly.
         */
        private String times;
        private String fault;
        private String discharge;
        private String car_plate;
        private String voltage;
        private String idie;
        private String brake;

        public static ListBean objectFromData(String str) {

            return new Gson().fromJson(str, ListBean.class);
        }

        public String getFault() {
            return fault;
        }

        public void setFault(String fault) {
            this.fault = fault;
        }

        public String getDischarge() {
            return discharge;
        }

        public void setDischarge(String discharge) {
            this.discharge = discharge;
        }

        public String getVoltage() {
            return voltage;
        }

        public void setVoltage(String voltage) {
            this.voltage = voltage;
        }

        public String getIdie() {
            return idie;
        }

        public void setIdie(String idie) {
            this.idie = idie;
        }

        public String getBrake() {
            return brake;
        }

        public void setBrake(String brake) {
            this.brake = brake;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getCar_plate() {
            return car_plate;
        }

        public void setCar_plate(String car_plate) {
            this.car_plate = car_plate;
        }
    }
}
