package cn.brironia.protectdriver.model;

import java.util.List;

/**
 * GPS points of one trip, from {@code &app=car&act=gps}. Parsed by Gson, so field names match the
 * JSON keys.
 */
public class TrackPlayInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * "lng,lat" in WGS-84 (GPS) coordinates, longitude first.
         */
        private String lonlat;
        /**
         * km/h. A double, because TrackPresenter stores it in a SparseArray&lt;Double&gt;.
         */
        private double speed;

        public String getLonlat() {
            return lonlat;
        }

        public double getSpeed() {
            return speed;
        }
    }
}
