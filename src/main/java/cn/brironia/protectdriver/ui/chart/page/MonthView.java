package cn.brironia.protectdriver.ui.chart.page;

import cn.brironia.protectdriver.model.YearCarBean;

public interface MonthView {
    /**
     * Receives the parsed month reply, and only on success.
     */
    void returnMonthData(YearCarBean yearCarBean);

    /**
     * Called with the requested period before each request.
     */
    void setTime(String time);

    /**
     * Called when the request fails, after setTime has shown the requested month.
     */
    void returnNone();


}
