/*
 * Loads one car's details from MyCarSource and pushes each field to the view as a string, then
 * turns the car's position into an address in a second request. It also builds the list of the
 * user's plates; picking one sends that car's id to the view's loadData, which calls getCarInfo
 * again. The constructor registers the presenter with its view.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.util.Log;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.CarInfo;
import cn.brironia.protectdriver.model.MyCarInfo;
import cn.brironia.protectdriver.ui.mycar.data.MyCarSource;
import cn.brironia.protectdriver.util.PopViewListSelect;

import java.util.ArrayList;
import java.util.List;

import me.dawndew.utils.Loger;

public class MyCarPresenter implements MyCarContract.Presenter {
    private static final String TAG = "MyCarPresenter";
    MyCarContract.View mView;
    MyCarSource source;

    MyCarPresenter(MyCarContract.View view, MyCarSource mycarSource) {
        mView = view;
        source = mycarSource;
        view.setPresenter(this);
    }

    @Override
    public void getCarInfo(String token, String car_id) {
        source.initCarInfo(token, car_id, new ContentCallback<MyCarInfo>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(MyCarInfo info) {

                // Every field reaches the view as a string; travel figures become text by
                // concatenation, so a mileage of 1234.5 is passed as "1234.5".
                MyCarInfo.CarDataBean car = info.getCarData();
                Log.d(TAG, "onSuccess:车辆信息============="+car);
                String carplate = car.getCar_plate();
                Loger.a("car---0", car.getAddress());
                // The address request starts before the other fields are set and finishes in its
                // own callback, so the address may arrive before or after them.
                getAddr(car.getAddress());
                mView.setCarPlate(carplate);
                mView.setCarBrand(car.getCar_brand_id());
                mView.setCarModel(car.getCar_model_id());
                mView.setCarStyle(car.getCar_style_id());
                mView.setLog(car.getLogo());
                mView.setIMEI(car.getSerial_id());
                mView.setTotalLength(car.getTravel().getTotal_mileage() + "");
                mView.setAveOil(car.getTravel().getAvg_consume() + "");
                mView.setTime(car.getTimes());
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void getAddr(String lnglat) {
        // Two comma-separated numbers, e.g. "116.40,39.90" becomes {116.40, 39.90}. A car without
        // a position (null or fewer parts) gets the geocoder's error text; non-numeric text throws.
        String[] strs = lnglat == null ? new String[0] : lnglat.split(",");
        double[] longlat = strs.length < 2 ? null : new double[]{Double.parseDouble(strs[0]),Double.parseDouble(strs[1])};
        source.getAddr(longlat, new ContentCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String addr) {
                mView.setAddr(addr);
            }

            @Override
            public void onFail() {
                // The retry repeats the same request with the same callback, so it goes on until a
                // lookup succeeds.
                getAddr(lnglat);  //如果请求失败，则重新请求
            }
        });

    }

    @Override
    public void showPopView() {
        // A null list ends here with no pop-up, while an empty list still opens an empty one.
        List<CarInfo> car_list = source.getCarIds();
        if (car_list == null) return;
        // The two lists stay index-aligned, so the position picked among the plates selects the id
        // at the same index.
        final List<String> plates = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < car_list.size(); i++) {
            plates.add(car_list.get(i).getCar_plate());
            ids.add(car_list.get(i).getCar_id());
        }
        mView.showPopView(plates, new PopViewListSelect.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mView.loadData(ids.get(position));
            }
        });
    }

    @Override
    public void start() {

    }
}
