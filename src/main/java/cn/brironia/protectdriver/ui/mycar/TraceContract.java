/*
 * Declares the view and presenter pair for the trip screen. The presenter fetches trips for a
 * token, car id and time and turns a time into text, and the view shows the trip list, the plate
 * and day totals.
 */
package cn.brironia.protectdriver.ui.mycar;

import cn.brironia.protectdriver.BasePresenter;
import cn.brironia.protectdriver.BaseView;
import cn.brironia.protectdriver.model.TraceInfo;

import java.util.List;

/**
 * 关于行程的页面mvp
 */
public class TraceContract {
    public interface View extends BaseView<Presenter> {
        void initAdapter(List<TraceInfo.ListBean> data_list);

        void setCarplate(String car_plate);

        void setDateText(String text);

        void setDayOil(String day_oil);

        void setAveSpeed(String ave_speed);

        void setDayLength(String day_mileage);

        void showError(String msg);
    }

    public interface Presenter extends BasePresenter {
        void getTracInfo(String token, String car_id, long time);

        String initDate(long datetime);
    }
}
