package cn.brironia.protectdriver.util.amap;

import android.app.Activity;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;


/**
 * The map's location source: while active it passes the fixes of an AMapLocHelper to the map,
 * converted from GPS to map coordinates like the car's position, so that the map knows the user's
 * position (AMap.getMyLocation).
 */
public class AMapLocSource implements LocationSource {

    private final Activity activity;
    /**
     * The code of the caller's permission request; the request itself is the caller's.
     */
    private final int requestCode;
    private AMapLocHelper helper;
    private OnLocationChangedListener mListener;

    /**
     * Builds the source and installs it on the map with my-location on, which activates it (a
     * caller's later AMap.setLocationSource with this source changes nothing).
     */
    public AMapLocSource(Activity activity, AMap map, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        map.setLocationSource(this);
        map.setMyLocationEnabled(true);
    }

    public AMapLocSource(Activity activity, AMap map) {
        this(activity, map, 0);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (helper == null) {
            helper = new AMapLocHelper(activity);
        }
        helper.start(new AMapLocHelper.OnLocListener() {
            @Override
            public void onLocationChanged(Location location) {
                OnLocationChangedListener l = mListener;
                if (l != null) {
                    LatLng onMap = new CoordinateConverter(activity).coord(new LatLng(location.getLatitude(),
                            location.getLongitude())).from(CoordinateConverter.CoordType.GPS).convert();
                    Location fix = new Location(location);
                    fix.setLatitude(onMap.latitude);
                    fix.setLongitude(onMap.longitude);
                    l.onLocationChanged(fix);
                }
            }
        });
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (helper != null) {
            helper.stop();
        }
    }
}
