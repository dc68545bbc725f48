package cn.brironia.protectdriver.ui.chart.page;

import cn.brironia.protectdriver.model.WeekCarBean;

public interface WeekView {
    /**
     * Called with the parsed detail of the requested week.
     */
    void returnDetail(WeekCarBean weekCarBean);

    /**
     * Called when the request fails, after the header has shown the requested week.
     */
    void returnNone();
}
