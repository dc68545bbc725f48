/*
 * Callbacks that DayPresenter uses to hand a day's data, the shown date, a detail result, an empty
 * result and an uploaded answer back to the page.
 */
package cn.brironia.protectdriver.ui.chart.page;

import cn.brironia.protectdriver.model.DayCarBean;
import cn.brironia.protectdriver.model.Result;

public interface DayView {
    void returnDayDriveData(DayCarBean info);

    void setTime(String mDay);

    void returnResult(Result result);

    void returnNone();

    void refreshPosition(int mposition, String sound);
}
