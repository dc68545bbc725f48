/*
 * Declares the two interfaces the track screen and its presenter call on each other: the presenter
 * loads a trip, and the view receives its points and line.
 */
package cn.brironia.protectdriver.ui.mycar.trackplay;

import cn.brironia.protectdriver.BasePresenter;
import cn.brironia.protectdriver.BaseView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

public class TrackContract {

    public interface View extends BaseView<Presenter> {

        void setTime(String time);

        void initData(ArrayList<LatLng> array_latlng);

        void drawTrack(PolylineOptions lineOption);

        void initTabView();
    }

    public interface Presenter extends BasePresenter {

        void getTrackInfo(String token, String car_id, String startTime, String endTime);

        /**
         * Returns one heading per point; TrackActivity reads them by the same index as the points.
         */
        ArrayList<Double> getAngleList(ArrayList<LatLng> data);

    }
}
