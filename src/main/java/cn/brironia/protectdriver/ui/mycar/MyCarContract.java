/*
 * Declares the view and presenter pair for the car screen. The presenter loads a car by token and
 * id, turns a position into an address and builds the plate list, and the view receives each field
 * as a ready string.
 */
package cn.brironia.protectdriver.ui.mycar;

import cn.brironia.protectdriver.BasePresenter;
import cn.brironia.protectdriver.BaseView;
import cn.brironia.protectdriver.util.PopViewListSelect;

import java.util.List;

public class MyCarContract {
    interface View extends BaseView<Presenter> {
        /**
         * Called with a newly chosen car id; the view keeps it and asks the presenter for that
         * car.
         */
        void loadData(String car_id);

        void showPopView(List<String> list, PopViewListSelect.OnItemClickListener onItemClickListener);

        void setCarPlate(String carPlate);

        void setCarBrand(String brand);

        void setCarModel(String model);

        void setLog(String logoUrl);

        void setCarStyle(String style);

        void setIMEI(String IMEI);

        void setTotalLength(String totalLength);

        void setAveOil(String aveOil);

        void setTime(String time);

        void setAddr(String addr);

        void showError(String meg);

    }

    interface Presenter extends BasePresenter {
        void getCarInfo(String token, String car_id);

        void getAddr(String lnglat);

        void showPopView();
    }
}
