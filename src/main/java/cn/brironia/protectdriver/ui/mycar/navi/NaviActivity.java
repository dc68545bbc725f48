package cn.brironia.protectdriver.ui.mycar.navi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * Shows the way from the user to the car: a start marker, an end marker, the line between them,
 * and the camera on both. Started by FindCarActivity with "start" = {latitude, longitude} (the
 * user, map coordinates) and "end" = {longitude, latitude} (the car, GPS coordinates).
 */
public class NaviActivity extends BaseActivity {
    private MapView mvNavi;
    private TextView tvTitleMid;
    private AMap map;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        tvTitleMid = (TextView) findViewById(R.id.tv_title_mid);
        mvNavi = (MapView) findViewById(R.id.mv_navi);
        // MapView needs its lifecycle calls forwarded, as in FindCarActivity.
        mvNavi.onCreate(savedInstanceState);
        map = mvNavi.getMap();
        setTitle("导航");
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        double[] start = getIntent().getDoubleArrayExtra("start");
        double[] end = getIntent().getDoubleArrayExtra("end");
        if (start == null || end == null) {
            return;
        }
        drawRoute(new LatLng(start[0], start[1]), new LatLng(end[1], end[0]));
    }

    private void drawRoute(LatLng start, LatLng carGps) {
        // The car's position is GPS (FindCarActivity marks it with setGps(true)); the line needs
        // it in map coordinates like the user's position.
        LatLng end = new CoordinateConverter(this).coord(carGps).from(CoordinateConverter.CoordType.GPS).convert();

        map.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_star)).title("我的位置"));
        map.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end)).title("车辆位置"));

        ArrayList<LatLng> points = new ArrayList<LatLng>();
        points.add(start);
        points.add(end);
        map.addPolyline(new PolylineOptions().addAll(points).width(15));

        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(start)
                .include(end)
                .build();
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvNavi.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvNavi.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvNavi.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvNavi.onDestroy();
    }
}
