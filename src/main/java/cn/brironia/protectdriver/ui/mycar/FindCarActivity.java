/*
 * Shows the user's car on an AMap map, together with its state, speed, engine speed, oil figure,
 * report time and geocoded address. onCreate binds the views, forwards map creation, reads the
 * token, car id and plate from the intent, and either installs a location source or asks for the
 * permissions it needs. Every onResume makes a new MyCarSource and queries the car again. A
 * successful answer fills the texts, records the car's coordinates in longlat, replaces the marker
 * and then resolves the address. The buttons recenter the map on the car or on the user, or open
 * NaviActivity from the user's position to the car. longlat stays null until the first successful
 * answer, and the button handlers check for that.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.FindCarInfo;
import cn.brironia.protectdriver.ui.mycar.data.MyCarSource;
import cn.brironia.protectdriver.ui.mycar.navi.NaviActivity;
import cn.brironia.protectdriver.util.amap.AMapLocHelper;
import cn.brironia.protectdriver.util.amap.AMapLocSource;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.dawndew.utils.ToastUtil;

import pub.devrel.easypermissions.EasyPermissions;

public class FindCarActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Used as the request code for the permission request and also passed to AMapLocSource in
     * onCreate.
     */
    public static final int CALL_LOCATION = 1;
    @BindView(R.id.mv_findcar)
    MapView mvFindcar;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title_mid)
    TextView tvTitleMid;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.layout_top_findcar)
    View layout_top_tab;
    @BindView(R.id.tv_fc_top_status)
    TextView tvFcTopStatus;
    @BindView(R.id.tv_fc_top_speed)
    TextView tvFcTopSpeed;
    @BindView(R.id.tv_fc_top_round)
    TextView tvFcTopRound;
    @BindView(R.id.tv_fc_top_oil)
    TextView tvFcTopOil;
    @BindView(R.id.tv_fc_car)
    TextView tvFcCar;
    @BindView(R.id.tv_fc_user)
    TextView tvFcUser;
    @BindView(R.id.tv_fc_bottom_loc)
    TextView tvFcBottomLoc;
    @BindView(R.id.tv_fc_bottom_time)
    TextView tvFcBottomTime;
    @BindView(R.id.tv_fc_bottom_fc)
    TextView tvFcBottomFc;


    private AMapLocHelper locHelper;
    private AMap map;


    /**
     * Holds {longitude, latitude}, the reverse of LatLng's argument order. For example, {116.4,
     * 39.9} becomes LatLng(39.9, 116.4).
     */
    private double[] longlat;
    /**
     * A reused array filled {latitude, longitude} from the user's current fix just before
     * navigation starts.
     */
    private double[] mylatlng = new double[2];

    /**
     * Drawable id of the car icon for the last answer, or 0 when the state code is not "1", "2" or
     * "3".
     */
    private int icon;

    private MyCarSource source;
    private AMapLocSource locSource;
    private UiSettings uiset;
    private String token;
    private String car_id;
    private String car_plate;
    private boolean isFirst = true;
    /**
     * hasPermissions in onCreate is true only when all five of these are held.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private Marker carMarker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findcar);
        ButterKnife.bind(this);
        // The MapView must receive the activity's lifecycle calls. This one comes before getMap,
        // and the others are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mvFindcar.onCreate(savedInstanceState);
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        car_id = intent.getStringExtra("car_id");
        car_plate = intent.getStringExtra("car_plate");
        map = mvFindcar.getMap();
        uiset = map.getUiSettings();
        uiset.setMyLocationButtonEnabled(false);
        uiset.setZoomControlsEnabled(false);
        // With all permissions held, the location source is installed right away. Otherwise the
        // request's result comes back through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            map.setLocationSource(new AMapLocSource(this, map, CALL_LOCATION));
        } else {
            EasyPermissions.requestPermissions(this, "请求定位权限", CALL_LOCATION, permissions);
        }
        tvTitleMid.setText("车辆位置");
        layout_top_tab.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setTitle(String title) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mvFindcar.onPause();
        // locSource stays null until the user button is pressed or permissions are granted, so it
        // is deactivated only after one of those has happened.
        if (locSource != null) {
            locSource.deactivate();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvFindcar.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvFindcar.onDestroy();
        // The marker exists only after a successful car query, hence the null check.
        if (carMarker != null) {
            carMarker.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvFindcar.onResume();
        // A new source and a fresh query on each resume keep the car data current when returning,
        // for example from NaviActivity.
        source = new MyCarSource(this);
        getLocation();
        MobclickAgent.onResume(this);
    }


    /**
     * The progress indicator is shown in onStart and dismissed on both success and failure.
     */
    private void getLocation() {
        source.initFindCarInfo(token, car_id, new ContentCallback<FindCarInfo>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(FindCarInfo findCarInfo) {
                disProgress();
                String carstatus = findCarInfo.getCarstate();

                // An unknown state code gives null, which a TextView shows as empty text.
                String staus = getCarStatus(carstatus);
                tvFcTopStatus.setText(staus);
                tvFcTopOil.setText(findCarInfo.getOilwear());
                tvFcTopRound.setText(findCarInfo.getEnginespeed());
                tvFcTopSpeed.setText(findCarInfo.getSpeed());
                tvFcBottomTime.setText(findCarInfo.getTimes());
                // A new array is made for each answer and stored as {longitude, latitude}. Being
                // non-null is what the car and navigation buttons test for.
                longlat = new double[2];
                longlat[0] = findCarInfo.getLongitude();
                longlat[1] = findCarInfo.getLatitude();
                icon = getCarIcon(carstatus);
                // The marker is placed before the address lookup, so the map updates even if
                // geocoding fails.
                addCarMarker(longlat, icon);
                geoAddr();
            }

            @Override
            public void onFail() {

                disProgress();
            }
        });
    }

    private void geoAddr() {
        // The lookup uses the longlat just stored. Its onStart is empty, so no progress indicator
        // is shown for the address.
        source.getAddr(longlat, new ContentCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String addr) {
                tvFcBottomLoc.setText(addr);
            }

            @Override
            public void onFail() {
                tvFcBottomLoc.setText("地址解析失败");
            }
        });
    }

    /**
     * 获取车辆状态对应的图标
     */
    private int getCarIcon(String carstatus) {
        // Codes other than "1", "2" and "3" leave 0, which is not a valid resource id.
        int res = 0;
        switch (carstatus) {
            case "1"://在线
                res = R.mipmap.ic_car_on;
                break;
            case "2"://熄火
                res = R.mipmap.ic_car_off;
                break;
            case "3"://离线
                res = R.mipmap.ic_car_offline;
                break;
        }
        return res;
    }

    /**
     * 添加车辆标志到地图
     */
    private void addCarMarker(double[] longlat, int res) {
        // The index order is swapped because longlat is {longitude, latitude}. For example,
        // {121.47, 31.23} becomes LatLng(31.23, 121.47).
        LatLng latlng = new LatLng(longlat[1], longlat[0]);
        BitmapDescriptor bm = BitmapDescriptorFactory.fromResource(res);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(bm).setGps(true).position(latlng).title(car_plate).draggable(false);
        // Each resume queries again, so the marker of the previous answer is taken off first.
        if (carMarker != null) {
            carMarker.destroy();
        }
        carMarker = map.addMarker(markerOption);
        // The map zooms to level 14 on the car, against 16 for the user's own position in onClick.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng,14));
        // The info window shows the marker's title, which is the plate passed in the intent.
        carMarker.showInfoWindow();
    }


    /**
     * 将车辆状态数字翻译为本文
     */
    private String getCarStatus(String carstatus) {
        String staus = null;
        switch (carstatus) {
            case "1"://在线
                staus = "运行";
                break;
            case "2"://熄火
                staus = "熄火";
                break;
            case "3"://离线
                staus = "离线";
                break;
        }
        return staus;
    }


    @OnClick({R.id.tv_title_left, R.id.tv_fc_car, R.id.tv_fc_user, R.id.tv_fc_bottom_fc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                onBackPressed();
                break;
            case R.id.tv_fc_car:
                // longlat is null until the first successful query, so this message appears before
                // any answer has arrived.
                if (longlat == null) {
                    ToastUtil.show(this, "尚未找到车辆位置！");
                } else {
                    LatLng carLatlng = new LatLng(longlat[1], longlat[0]);
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(carLatlng, 14));
                    // carMarker is set in the same success path that sets longlat, so it is
                    // non-null whenever longlat is.
                    carMarker.showInfoWindow();
                }
                break;
            case R.id.tv_fc_user:
                // Each press builds a new AMapLocSource and stores it so that onPause can
                // deactivate it. getMyLocation then returns null until the map has a fix.
                locSource =
                        new AMapLocSource(this, map);
                Location myloc = map.getMyLocation();
                if (myloc == null) {
                    ToastUtil.show(this, "正在定位当前位置！");
                    return;
                }
                LatLng latLng_user = new LatLng(myloc.getLatitude(), myloc.getLongitude());
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng_user, 16));
                break;
            case R.id.tv_fc_bottom_fc:
                // Navigation needs both ends. The user's fix is checked first, then the car's
                // position.
                Location loc = map.getMyLocation();
                if (loc == null) {
                    ToastUtil.show(this, "正在定位。。。");
                    return;
                }
                if (longlat == null) {
                    ToastUtil.show(this, "尚未找到车辆位置！");
                } else {
                    LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    // The start point is sent {latitude, longitude}, while the end point, longlat,
                    // is sent {longitude, latitude}.
                    mylatlng[0] = latLng.latitude;
                    mylatlng[1] = latLng.longitude;
                    Intent intent = new Intent(this, NaviActivity.class);
                    intent.putExtra("start", mylatlng);
                    intent.putExtra("end", longlat);
                    startActivity(intent);
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Here the source is built without the request code and kept in locSource, which onPause
        // deactivates.
        locSource =
                new AMapLocSource(this, map);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


}
