package cn.brironia.protectdriver.model;

/**
 * Profile of {@code &app=member&act=get_user_info} and of the set_user_info responses. Parsed by
 * Gson, so field names match the JSON keys.
 */
public class UserInfo {

    private String nickname;
    /**
     * Avatar URL, absent or null when there is none (never "").
     */
    private String image;
    /**
     * "0" male, "1" female.
     */
    private String sex;
    /**
     * "1" married, "0" not.
     */
    private String marry;
    /**
     * Income bracket "1" to "4".
     */
    private String income;
    /**
     * Driving age in months, as text.
     */
    private String drive_age;
    private String phone;

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }

    public String getSex() {
        return sex;
    }

    public String getMarry() {
        return marry;
    }

    public String getIncome() {
        return income;
    }

    public String getDrive_age() {
        return drive_age;
    }

    public String getPhone() {
        return phone;
    }
}
