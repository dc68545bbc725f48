package cn.brironia.protectdriver.model;

/**
 * The previous day's result, the "last" object of {@code &app=city&act=behavior}.
 */
public class LastDayBean {

    /**
     * Text, compared with "" and passed to setText.
     */
    private String score;

    public String getScore() {
        return score;
    }
}
