/*
 * Mutable holder for a message flag, an image string and a second flag, each read and written
 * through its own getter and setter with no checks, so a new instance reports false, null and
 * false.
 */
package cn.brironia.protectdriver.model;

public class MainContent {
    private boolean msg_status;
    private String image;

    private boolean smart_car_status;

    public boolean isMsg_status() {
        return msg_status;
    }

    public void setMsg_status(boolean msg_status) {
        this.msg_status = msg_status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSmart_car_status() {
        return smart_car_status;
    }

    public void setSmart_car_status(boolean smart_car_status) {
        this.smart_car_status = smart_car_status;
    }

    @Override
    public String toString() {
        // Prints image first, then both flags; a null image prints as the text null inside the
        // quotes.
        return "MainContent{" +
                "image='" + image + '\'' +
                ", msg_status=" + msg_status +

                ", smart_car_status=" + smart_car_status +
                '}';
    }
}
