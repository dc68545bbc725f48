/*
 * Holds one car's data as nested mutable records: an int status wraps a car record, and the car
 * record wraps a travel record of two doubles. Every car field except travel is a String, the
 * mileage included, so nothing is parsed or validated here and callers must convert values
 * themselves. Each class only stores and returns what its setters receive, and a fresh instance
 * holds null references and zero numbers.
 */
package cn.brironia.protectdriver.model;

public class MyCarInfo {

    /**
     * Plain int with no rule applied to its values here; it stays 0 until setStatus is called.
     */
    private int status;
    private CarDataBean carData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CarDataBean getCarData() {
        return carData;
    }

    public void setCarData(CarDataBean carData) {
        this.carData = carData;
    }

    /**
     * Static nested, so a CarDataBean can be created on its own without an enclosing MyCarInfo
     * object; the same holds for TravelBean inside it.
     */
    public static class CarDataBean {

        private String car_id;
        private String car_plate;

        private String car_brand_id;
        private String car_model_id;
        private String car_style_id;
        /**
         * Kept as a String like the id fields, so any text, including an empty string or null, is
         * stored without a numeric check.
         */
        private String initial_mileage;
        private String logo;
        private String serial_id;
        /**
         * The only field of this record that is not a String; it is null until setTravel is
         * called.
         */
        private TravelBean travel;
        private String times;
        private String address;

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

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

        public String getCar_model_id() {
            return car_model_id;
        }

        public void setCar_model_id(String car_model_id) {
            this.car_model_id = car_model_id;
        }

        public String getCar_style_id() {
            return car_style_id;
        }

        public void setCar_style_id(String car_style_id) {
            this.car_style_id = car_style_id;
        }

        public String getInitial_mileage() {
            return initial_mileage;
        }

        public void setInitial_mileage(String initial_mileage) {
            this.initial_mileage = initial_mileage;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSerial_id() {
            return serial_id;
        }

        public void setSerial_id(String serial_id) {
            this.serial_id = serial_id;
        }

        public TravelBean getTravel() {
            return travel;
        }

        public void setTravel(TravelBean travel) {
            this.travel = travel;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public String toString() {
            // Concatenates all eleven fields in declaration order; travel is appended through
            // TravelBean's toString, which is not overridden, so it prints a class name and hash
            // code, or null when unset.
            return "CarDataBean{" +
                    "car_id='" + car_id + '\'' +
                    ", car_plate='" + car_plate + '\'' +

                    ", car_brand_id='" + car_brand_id + '\'' +
                    ", car_model_id='" + car_model_id + '\'' +
                    ", car_style_id='" + car_style_id + '\'' +
                    ", initial_mileage='" + initial_mileage + '\'' +
                    ", logo='" + logo + '\'' +
                    ", serial_id='" + serial_id + '\'' +
                    ", travel=" + travel +
                    ", times='" + times + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        /**
         * Both values are doubles starting at 0.0, so an unset record cannot be told apart from a
         * real zero reading.
         */
        public static class TravelBean {

            private double total_mileage;
            private double avg_consume;

            public double getTotal_mileage() {
                return total_mileage;
            }

            public void setTotal_mileage(double total_mileage) {
                this.total_mileage = total_mileage;
            }

            public double getAvg_consume() {
                return avg_consume;
            }

            public void setAvg_consume(double avg_consume) {
                this.avg_consume = avg_consume;
            }
        }
    }
}
