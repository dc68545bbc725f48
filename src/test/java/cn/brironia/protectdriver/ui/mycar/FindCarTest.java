/*
 * Covers finding the car and the navigation screen it starts. deviceAt fakes the device position
 * through the shadow LocationManager, and PERMISSIONS is granted either before launch or after the
 * activity has asked for it. The first test places the device at the car's last GPS point, goes
 * from MyCarActivity to FindCarActivity, checks the car marker and the status fields, then follows
 * the navigation intent into NaviActivity. The second opens FindCarActivity without permissions,
 * delivers the grant by hand, and expects navigation to be refused while the car has no position.
 * The third resumes the screen and checks it still shows one car marker.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.mycar.navi.NaviActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Find car and navigation. */
public class FindCarTest extends AppTest {
    /**
     * The same array is granted through the shadow application and passed to
     * onRequestPermissionsResult, so both paths grant the same set.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Enables the GPS provider and sets its last known fix in the shadow LocationManager; the
     * timestamp is set to now.
     */
    private Location deviceAt(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        return loc;
    }

    private static AMap map(android.app.Activity a, int id) {
        return ((MapView) a.findViewById(id)).getMap();
    }

    @Test
    public void showsCarOnMapAndNavigatesFromTheUser() {
        loginAsA();
        // Car state "1" is what the status field shows as 运行.
        server.state().cars.get("101").state = "1";
        shadowOf(app).grantPermissions(PERMISSIONS);
        List<Store.Trip> trips = server.state().tripsOf("101");
        Store.Trip last = trips.get(trips.size() - 1);
        // The car's position is the final point of its latest trip, so the device and the car
        // share coordinates.
        Store.GpsPoint at = last.points.get(last.points.size() - 1);
        deviceAt(at.lat, at.lng); // standing at the car
        final MyCarActivity mycar = launch(MyCarActivity.class, TOKEN_A);
        waitFor(() -> "京A12345".equals(text(mycar, R.id.tv_mc_carplate)));
        click(mycar, R.id.btn_mc_fc);
        Intent started = nextStarted();
        assertEquals(FindCarActivity.class.getName(), started.getComponent().getClassName());

        final FindCarActivity a = launch(FindCarActivity.class, started);
        waitFor(() -> "北京市海淀区颐和园".equals(text(a, R.id.tv_fc_bottom_loc)));
        assertEquals("运行", text(a, R.id.tv_fc_top_status));
        // The tolerance of 0.05 allows for the speed being shown rounded to one decimal.
        assertEquals(last.avgSpeed(), Double.parseDouble(text(a, R.id.tv_fc_top_speed)), 0.05);
        List<Marker> markers = map(a, R.id.mv_findcar).getMarkers();
        assertEquals(1, markers.size());
        assertEquals("京A12345", markers.get(0).getTitle());
        // The loose tolerance of 0.01 degrees allows for the map's stored marker position
        // differing slightly from the raw GPS point.
        assertEquals(at.lat, markers.get(0).getPosition().latitude, 0.01);
        assertEquals(at.lng, markers.get(0).getPosition().longitude, 0.01);

        click(a, R.id.tv_fc_bottom_fc);
        Intent navi = shadowOf(a).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        LatLng car = markers.get(0).getPosition();
        assertArrayEquals(new double[]{car.latitude, car.longitude}, navi.getDoubleArrayExtra("start"), 1e-9);
        // start is the car marker's latitude then longitude. end carries the device position with
        // longitude first, as the asserted order shows.
        assertArrayEquals(new double[]{at.lng, at.lat}, navi.getDoubleArrayExtra("end"), 1e-9);

        NaviActivity n = launch(NaviActivity.class, navi);
        AMap naviMap = map(n, R.id.mv_navi);
        List<Marker> ends = naviMap.getMarkers();
        // The navigation map shows two markers and one polyline. All three are checked against the
        // car coordinates from the find-car marker.
        assertEquals(2, ends.size());
        assertEquals(car.latitude, ends.get(0).getPosition().latitude, 1e-9);
        assertEquals(car.longitude, ends.get(0).getPosition().longitude, 1e-9);
        assertEquals(car.latitude, ends.get(1).getPosition().latitude, 1e-9);
        assertEquals(car.longitude, ends.get(1).getPosition().longitude, 1e-9);
        assertEquals(1, naviMap.getPolylines().size());
        assertEquals(java.util.Arrays.asList(ends.get(0).getPosition(), ends.get(1).getPosition()),
                naviMap.getPolylines().get(0).getPoints());
    }

    @Test
    public void grantedAfterAskingLocatesTheUserButWithoutCarPositionRefusesNavigation() {
        loginAsA();
        deviceAt(39.9087, 116.3975);
        System.setProperty("http.proxyPort", "1");
        FindCarActivity a = launch(FindCarActivity.class, new Intent().putExtra("token", TOKEN_A)
                .putExtra("car_id", "101").putExtra("car_plate", "京A12345"));
        settle();
        // Without permissions, the first launch asks for them through a started activity with the
        // permission-request action, and no user location is set yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(map(a, R.id.mv_findcar).getMyLocation());
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The grant is delivered by hand with the activity's own request code, so the result
        // reaches the same branch as a real reply.
        a.onRequestPermissionsResult(FindCarActivity.CALL_LOCATION, PERMISSIONS, granted);
        idle();
        assertEquals(39.9087, map(a, R.id.mv_findcar).getMyLocation().getLatitude(), 0.01);
        click(a, R.id.tv_fc_bottom_fc);
        // Without a car position, the navigation click only shows a toast and starts nothing.
        assertEquals("尚未找到车辆位置！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void resumingAgainKeepsOneCarMarker() {
        loginAsA();
        ActivityController<FindCarActivity> c = Robolectric.buildActivity(FindCarActivity.class,
                new Intent(app, FindCarActivity.class).putExtra("token", TOKEN_A)
                        .putExtra("car_id", "101").putExtra("car_plate", "京A12345")).setup();
        final AMap map = map(c.get(), R.id.mv_findcar);
        waitFor(() -> map.getMarkers().size() == 1);
        final Marker first = map.getMarkers().get(0);
        c.pause().resume();
        // Waits until the resume has redrawn: either the count changed or the single marker is a
        // new object. Then exactly one marker must remain, so redrawing replaces the old one.
        waitFor(() -> map.getMarkers().size() != 1 || map.getMarkers().get(0) != first);
        assertEquals(1, map.getMarkers().size());
    }
}
