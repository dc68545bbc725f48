/*
 * Models a carbon and fuel report parsed from JSON with Gson: a status code and a data object that
 * splits into history, current-month, month and recent-month chart sections. Every level has a
 * static objectFromData that builds a new Gson and parses a string straight into that class, so a
 * fragment can be parsed without its parent. Gson fills fields by their names, so the snake_case
 * field names must match the JSON keys; keys that are absent leave object fields null and int
 * fields 0.
 */
package cn.brironia.protectdriver.model;

import com.google.gson.Gson;

import java.util.List;

public class CarbonInfo {

    /**
     * Null when the reply has no data key, so callers reach the sections through a possibly null
     * object.
     */
    private DataBean data;
    /**
     * Stays 0 when the key is absent, which cannot be told apart from a real 0 status.
     */
    private int status;

    /**
     * Returns null for a null string and throws JsonSyntaxException for malformed JSON, as Gson
     * does; every nested objectFromData behaves the same way.
     */
    public static CarbonInfo objectFromData(String str) {

        return new Gson().fromJson(str, CarbonInfo.class);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the report's four sections plus the car id; each section is its own nested class and
     * may be null independently.
     */
    public static class DataBean {

        /**
         * An int, so an absent car_id reads as 0 rather than null.
         */
        private int car_id;
        private HistoryDataBean history_data;
        private LatelyMonthDataBean lately_month_data;
        private MonthDataBean month_data;
        private CurrentMonthDataBean current_month_data;

        /**
         * Parses the inner data object on its own, for a string that holds only that object.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Getters and setters only read and write the fields; Gson fills the fields directly and
         * does not call them when parsing.
         */
        public HistoryDataBean getHistory_data() {
            return history_data;
        }

        public void setHistory_data(HistoryDataBean history_data) {
            this.history_data = history_data;
        }

        public int getCar_id() {
            return car_id;
        }

        public void setCar_id(int car_id) {
            this.car_id = car_id;
        }

        public LatelyMonthDataBean getLately_month_data() {
            return lately_month_data;
        }

        public void setLately_month_data(LatelyMonthDataBean lately_month_data) {
            this.lately_month_data = lately_month_data;
        }

        public MonthDataBean getMonth_data() {
            return month_data;
        }

        public void setMonth_data(MonthDataBean month_data) {
            this.month_data = month_data;
        }

        public CurrentMonthDataBean getCurrent_month_data() {
            return current_month_data;
        }

        public void setCurrent_month_data(CurrentMonthDataBean current_month_data) {
            this.current_month_data = current_month_data;
        }

        /**
         * Five current-month values, all strings, so any arithmetic on them needs parsing first.
         */
        public static class CurrentMonthDataBean {

            private String total_oil;
            private String total_carbon;
            private String driver_days;
            private String nodriver_days;
            private String nodriver_carbon;

            public static CurrentMonthDataBean objectFromData(String str) {

                return new Gson().fromJson(str, CurrentMonthDataBean.class);
            }

            /**
             * HistoryDataBean has its own total_oil; the two are separate fields in separate
             * classes.
             */
            public String getTotal_oil() {
                return total_oil;
            }

            public void setTotal_oil(String total_oil) {
                this.total_oil = total_oil;
            }

            public String getTotal_carbon() {
                return total_carbon;
            }

            public void setTotal_carbon(String total_carbon) {
                this.total_carbon = total_carbon;
            }

            public String getDriver_days() {
                return driver_days;
            }

            public void setDriver_days(String driver_days) {
                this.driver_days = driver_days;
            }

            public String getNodriver_days() {
                return nodriver_days;
            }

            public void setNodriver_days(String nodriver_days) {
                this.nodriver_days = nodriver_days;
            }

            public String getNodriver_carbon() {
                return nodriver_carbon;
            }

            public void setNodriver_carbon(String nodriver_carbon) {
                this.nodriver_carbon = nodriver_carbon;
            }
        }

        /**
         * Month summary in which level is the only int; the four other values are strings.
         */
        public static class MonthDataBean {

            private String carbon_reduce;
            private String carbon_driver_reduce;
            private String reduce_oil;
            private String greater;
            private int level;

            public static MonthDataBean objectFromData(String str) {

                return new Gson().fromJson(str, MonthDataBean.class);
            }

            public String getCarbon_reduce() {
                return carbon_reduce;
            }

            public void setCarbon_reduce(String carbon_reduce) {
                this.carbon_reduce = carbon_reduce;
            }

            public String getCarbon_driver_reduce() {
                return carbon_driver_reduce;
            }

            public void setCarbon_driver_reduce(String carbon_driver_reduce) {
                this.carbon_driver_reduce = carbon_driver_reduce;
            }

            public String getReduce_oil() {
                return reduce_oil;
            }

            public void setReduce_oil(String reduce_oil) {
                this.reduce_oil = reduce_oil;
            }

            public String getGreater() {
                return greater;
            }

            public void setGreater(String greater) {
                this.greater = greater;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }
        }

        /**
         * Two chart series; Gson reads each field's generic element type to build the right bean
         * for every array entry, so an empty array gives an empty list and an absent key gives
         * null.
         */
        public static class LatelyMonthDataBean {
            private List<CarbonChartDataBean> carbon_chart_data;
            /**
             * The two series are independent lists, so nothing forces their lengths or dates to
             * match.
             */
            private List<CarbonReduceChartDataBean> carbon_reduce_chart_data;

            public static LatelyMonthDataBean objectFromData(String str) {

                return new Gson().fromJson(str, LatelyMonthDataBean.class);
            }

            public List<CarbonChartDataBean> getCarbon_chart_data() {
                return carbon_chart_data;
            }

            public void setCarbon_chart_data(List<CarbonChartDataBean> carbon_chart_data) {
                this.carbon_chart_data = carbon_chart_data;
            }

            public List<CarbonReduceChartDataBean> getCarbon_reduce_chart_data() {
                return carbon_reduce_chart_data;
            }

            public void setCarbon_reduce_chart_data(List<CarbonReduceChartDataBean> carbon_reduce_chart_data) {
                this.carbon_reduce_chart_data = carbon_reduce_chart_data;
            }

            /**
             * One point of the first series: a date string and its carbon value, both text.
             */
            public static class CarbonChartDataBean {

                /**
                 * Dates stay as the raw string; nothing here parses or orders them.
                 */
                private String date;
                private String carbon;

                public static CarbonChartDataBean objectFromData(String str) {

                    return new Gson().fromJson(str, CarbonChartDataBean.class);
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getCarbon() {
                    return carbon;
                }

                public void setCarbon(String carbon) {
                    this.carbon = carbon;
                }
            }

            /**
             * One point of the reduction series, same shape as CarbonChartDataBean but with
             * carbon_reduce as its value key.
             */
            public static class CarbonReduceChartDataBean {

                private String date;
                private String carbon_reduce;

                public static CarbonReduceChartDataBean objectFromData(String str) {

                    return new Gson().fromJson(str, CarbonReduceChartDataBean.class);
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getCarbon_reduce() {
                    return carbon_reduce;
                }

                public void setCarbon_reduce(String carbon_reduce) {
                    this.carbon_reduce = carbon_reduce;
                }
            }
        }

        /**
         * All-time figures, four string values with no derived fields.
         */
        public static class HistoryDataBean {

            private String days;
            /**
             * Values are text here, so a value like "12.3" comes back unchanged from its getter.
             */
            private String trip_rate;
            private String total_oil;
            private String reduction_oil;

            public static HistoryDataBean objectFromData(String str) {

                return new Gson().fromJson(str, HistoryDataBean.class);
            }

            public String getDays() {
                return days;
            }

            public void setDays(String days) {
                this.days = days;
            }

            public String getTrip_rate() {
                return trip_rate;
            }

            public void setTrip_rate(String trip_rate) {
                this.trip_rate = trip_rate;
            }

            public String getTotal_oil() {
                return total_oil;
            }

            public void setTotal_oil(String total_oil) {
                this.total_oil = total_oil;
            }

            public String getReduction_oil() {
                return reduction_oil;
            }

            public void setReduction_oil(String reduction_oil) {
                this.reduction_oil = reduction_oil;
            }
        }
    }
}
