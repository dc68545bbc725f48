package cn.brironia.protectdriver.model;

import java.util.List;

/**
 * Trips of one day, from {@code &app=car&act=history}. Parsed by Gson, so field names match the
 * JSON keys. Every value is text: numbers in the JSON also parse into the String fields.
 */
public class TraceInfo {

    private TotalBean total;
    /**
     * Null or empty when the day has no trip.
     */
    private List<ListBean> list;

    public TotalBean getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Day totals, each shown with its unit (km/h, km, L).
     */
    public static class TotalBean {

        private String avg_speed;
        private String mileage;
        private String oil_wear;

        public String getAvg_speed() {
            return avg_speed;
        }

        public String getMileage() {
            return mileage;
        }

        public String getOil_wear() {
            return oil_wear;
        }
    }

    /**
     * One trip.
     */
    public static class ListBean {

        /**
         * Clock times of the trip, e.g. "08:30:00"; the day is prefixed before parsing.
         */
        private String startTime;
        private String endTime;
        private String travel;
        private String avg_speed;
        private String oil_wear;
        /**
         * Duration text.
         */
        private String datetime;
        private String acceleration;
        private String deceleration;
        private String turn;
        private String car_id;
        /**
         * "lng,lat", longitude first.
         */
        private String start_lnglat;
        private String end_lnglat;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getTravel() {
            return travel;
        }

        public String getAvg_speed() {
            return avg_speed;
        }

        public String getOil_wear() {
            return oil_wear;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getAcceleration() {
            return acceleration;
        }

        public String getDeceleration() {
            return deceleration;
        }

        public String getTurn() {
            return turn;
        }

        public String getCar_id() {
            return car_id;
        }

        public String getStart_lnglat() {
            return start_lnglat;
        }

        public String getEnd_lnglat() {
            return end_lnglat;
        }
    }
}
