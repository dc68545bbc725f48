package cn.brironia.protectdriver.ui.mycar.trackplay;

import android.graphics.Color;
import android.util.SparseArray;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.TrackPlayInfo;
import cn.brironia.protectdriver.ui.mycar.data.MyCarSource;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a trip's points, converts them to AMap coordinates and builds a line coloured by speed.
 */
public class TrackPresenter implements TrackContract.Presenter {
    MyCarSource mSource;
    TrackContract.View mView;
    private ArrayList<LatLng> array_latlng;
    private SparseArray<Double> array_speed;
    /**
     * Indices 0 to 4 stand for the speed bands up to 30, up to 60, up to 90, up to 120, and above
     * 120.
     */
    private int[] colors= {Color.parseColor("#FF0000"),Color.parseColor("#FFFF26"),Color.parseColor("#00FF00"),Color.parseColor("#0000FF"),Color.parseColor("#A426FF")};


    public TrackPresenter(MyCarSource source, TrackContract.View view) {
        this.mSource = source;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 读取历史轨迹数据并进行绘制，另外对逆转后的集合和颜色集合进行初始化
     *
     * @param token
     * @param car_id
     * @param startTime
     * @param endTime
     */
    @Override
    public void getTrackInfo(String token, String car_id, String startTime, String endTime) {
        mSource.initTrackInfo(token, car_id, startTime, endTime, new ContentCallback<TrackPlayInfo>() {

            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(TrackPlayInfo trackPlayInfo) {

                mView.disProgress();
                List<TrackPlayInfo.ListBean> list_beans = trackPlayInfo.getList();
                int size = list_beans.size();
                array_latlng = new ArrayList<LatLng>(size);
                array_speed = new SparseArray<Double>(size);
                for (int i = 0; i < size; i++) {
                    TrackPlayInfo.ListBean bean = list_beans.get(i);
                    array_latlng.add(i, stringToLatLng(bean.getLonlat()));
                    array_speed.put(size - 1 - i, bean.getSpeed());
                }
                // The speeds are stored in reversed order above, so they stay paired with the
                // points; initData and the drawn line both receive this reversed order.
                Collections.reverse(array_latlng);

                mView.initData(array_latlng);

                PolylineOptions lineOptions = new PolylineOptions();
                ArrayList<Integer> colors = speedToColors(array_speed);
                // colorValues gives one colour per point, so colors must have the same length as
                // array_latlng.
                lineOptions.addAll(array_latlng).colorValues(colors).width(15);
                mView.drawTrack(lineOptions);
            }

            @Override
            public void onFail() {
                mView.disProgress();
            }
        });
    }

    /**
     * 将“经度,纬度”字符串转为LatLng，并由GPS坐标转换为高德坐标
     *
     * @param str
     * @return
     */
    public LatLng stringToLatLng(String str) {
        // Expects "longitude,latitude": "116.4,39.9" gives latitude 39.9 and longitude 116.4. A
        // missing comma or a non-numeric part throws.
        String[] strs = str.split(",");
        double lat = Double.parseDouble(strs[1]);
        double lng = Double.parseDouble(strs[0]);
        LatLng latLng = new LatLng(lat, lng);
        return new CoordinateConverter(mSource.getContext()).coord(latLng).from(CoordinateConverter.CoordType.GPS).convert();
    }




    /**
     * 获取两点经纬度与正北的相对角度
     * @param list
     * @return
     */
    @Override
    public ArrayList<Double> getAngleList(ArrayList<LatLng> list) {
        ArrayList<Double> array_angle =new ArrayList<Double>(list.size());
        array_angle.add(0.0);
        // add(i, ...) inserts ahead of the initial 0.0 and pushes it to the end. For 5 points the
        // result is [a01, a12, a23, a34, 0.0]; fewer than 2 points give just [0.0].
        for (int i=0;i<list.size()-1;i++){
            double angle=getAngle(list.get(i),list.get(i+1));
            array_angle.add(i,angle);
        }
        return array_angle;
    }

    /**
     * 算出斜率
     *
     * @param fromPoint
     * @param toPoint
     * @return
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        // Equal longitudes return Double.MAX_VALUE to mark a north-south line instead of dividing
        // by zero.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);

    }


    /**
     * 算出直线斜率线与正北方向的逆时针旋转角度
     *
     * @param fromPoint 开始位置经纬度
     * @param toPoint   结束位置经纬度
     * @return 角度
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        float deltAngle = 0;
        //两点的x、y的值
        double slope = getSlope(fromPoint, toPoint);
        // Identical points also land here and return 180.
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {//向正北方走
                return 0;
            } else {//向正南走了180度
                return 180;
            }
        }
        if (toPoint.longitude < fromPoint.longitude) {//经度减小（向西）
            deltAngle = 180;
        }
        double radian = Math.atan(slope);
        // Counter-clockwise from north, as the marker's rotation takes it, so that it meets the
        // north and south cases above: lat +1, lng +1 gives -45; lat +1, lng -1 gives 45.
        return (radian) / (Math.PI) * 180 + deltAngle - 90;
    }


    private ArrayList<Integer> speedToColors(SparseArray<Double> array_speed) {
        int size = array_speed.size();
        ArrayList<Integer> list_colors = new ArrayList<Integer>(size);
        for (int i = 0; i < size; i++) {
            double n = array_speed.get(i);
            // The bands do not overlap, so a speed of 45, for example, adds only colors[1].
            if (n <= 30)
                list_colors.add(i, colors[0]);
            else
            if (30<n && n <= 60) {
                list_colors.add(i,colors[1]);
            }
            if (60<n&&n<=90)
                list_colors.add(i,colors[2]);
            if (90<n&&n<=120)
                list_colors.add(i,colors[3]);
            if (120 < n)
                list_colors.add(i,colors[4]);
        }
        return list_colors;
    }
}
