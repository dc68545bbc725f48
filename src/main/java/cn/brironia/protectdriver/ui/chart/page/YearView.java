package cn.brironia.protectdriver.ui.chart.page;

import cn.brironia.protectdriver.model.YearCarBean;

/**
 * Callbacks YearPresenter uses to update the page's year label and its data.
 */
public interface YearView {
    void setTime(String time);
    void returnDetail(YearCarBean yearCarBean);
    /**
     * Called when the request fails, after setTime has shown the requested year.
     */
    void returnNone();
}
