/*
 * Robolectric UI tests for the car screen. Each test logs in as the fixture account, launches
 * MyCarActivity with its token and compares what the screen shows against the in-process server's
 * Store. Expected values such as total mileage and average fuel are recomputed from the same trips
 * the server serves. Tests that need the trip list reach it through openTrips, and the replay test
 * trims a trip on the server before the track screen loads it. Data loads asynchronously, so every
 * check on loaded data sits behind a waitFor condition instead of being asserted right after
 * launch.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.mycar.data.MyCarSource;
import cn.brironia.protectdriver.ui.mycar.trackplay.TrackActivity;
import cn.brironia.protectdriver.ui.mycar.trackplay.TrackPresenter;
import cn.brironia.protectdriver.ui.server.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My car, trips of a day, track replay. */
public class MyCarTest extends AppTest {

    /**
     * Reads the second text of a two-text row through its tv_ttv_b child; the trip page shows its
     * values this way.
     */
    private static String right(View twoText) {
        return text(twoText, R.id.tv_ttv_b);
    }

    private static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Strips a unit suffix and parses the rest, failing with the whole text as the message when
     * the suffix is absent; for example "12.5km" with unit "km" gives 12.5.
     */
    private double number(String text, String unit) {
        assertTrue(text, text.endsWith(unit));
        return Double.parseDouble(text.substring(0, text.length() - unit.length()));
    }

    @Test
    public void showsCarInfoAndAddressAndSwitchesCarFromPlatePopup() {
        loginAsA();
        final MyCarActivity a = launch(MyCarActivity.class, TOKEN_A);
        // The address comes back after a geocoding round trip, so the test waits for it first and
        // then reads the other fields directly.
        waitFor(() -> "北京市海淀区颐和园".equals(text(a, R.id.tv_mc_addr)));
        final ImageView logo = (ImageView) a.findViewById(R.id.iv_mc_car);
        waitFor(() -> logo.getDrawable() != null);
        assertEquals(R.mipmap.ic_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals("京A12345", text(a, R.id.tv_mc_carplate));
        assertEquals("大众", text(a, R.id.tv_mc_carbrand));
        assertEquals("朗逸", text(a, R.id.tv_mc_carmodel));
        assertEquals("1.6L 自动舒适版", text(a, R.id.tv_mc_carstyle));
        assertEquals("860000000000101", text(a, R.id.tv_mc_imei));
        // Totals are summed over all trips the server holds for car 101, across every day, not
        // only today.
        double km = 0, fuel = 0;
        for (Store.Trip t : server.state().tripsOf("101")) {
            km += t.mileage;
            fuel += t.fuel;
        }
        // The shown mileage is expected to be a base of 12000 km plus the trip mileage. Average
        // fuel is litres per 100 km, so 8 L over 100 km should read 8.0.
        assertEquals(12000 + km, number(text(a, R.id.tv_mc_totallength), "km"), 0.05);
        assertEquals(fuel / km * 100, number(text(a, R.id.tv_mc_aveoil), "L/100km"), 0.005);

        // Tapping the plate opens a popup listing the account's plates. Picking index 1 switches
        // to the second car, which reloads its address and details and dismisses the popup.
        click(a, R.id.tv_mc_carplate);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView plates = (ListView) pop.getContentView().findViewById(R.id.lv_poplistview);
        assertEquals("京B67890", plates.getAdapter().getItem(1));
        plates.performItemClick(null, 1, 1);
        waitFor(() -> "北京市朝阳区国贸".equals(text(a, R.id.tv_mc_addr)));
        assertEquals("京B67890", text(a, R.id.tv_mc_carplate));
        assertEquals("丰田", text(a, R.id.tv_mc_carbrand));
        assertEquals("860000000000102", text(a, R.id.tv_mc_imei));
        assertTrue(!pop.isShowing());
        // The find-car button must then start a screen carrying the newly selected car's plate and
        // id, which shows the switch updated the activity's current car.
        click(a, R.id.btn_mc_fc);
        Intent find = nextStarted();
        assertEquals("京B67890", find.getStringExtra("car_plate"));
        assertEquals("102", find.getStringExtra("car_id"));
    }

    /**
     * Shared setup. It waits until the first car has loaded before tapping the trace button, then
     * waits until the list has at least one row so callers can read row 0.
     */
    private MyCarActivity openTrips() {
        loginAsA();
        final MyCarActivity a = launch(MyCarActivity.class, TOKEN_A);
        waitFor(() -> "京A12345".equals(text(a, R.id.tv_mc_carplate)));
        click(a, R.id.btn_mc_trace);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recycleView_trace);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return a;
    }

    @Test
    public void tripPageListsTheDayStepsToAnEmptyDayAndOpensPrivacySetting() {
        MyCarActivity a = openTrips();
        // Only today's trips for car 101 count here, matching the date the page opens on.
        LocalDate today = LocalDate.now();
        List<Store.Trip> trips = server.state().tripsOf("101", today, today);
        double km = 0, fuel = 0;
        for (Store.Trip t : trips) {
            km += t.mileage;
            fuel += t.fuel;
        }
        assertEquals(today.toString(), text(a, R.id.tv_date_chose));
        assertEquals("京A12345", right(a.findViewById(R.id.ttv_trace_carplate)));
        assertEquals(km, number(right(a.findViewById(R.id.ttv_trace_daylength)), "km"), 0.05);
        assertEquals(fuel, number(right(a.findViewById(R.id.ttv_trace_dayoil)), "L"), 0.005);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycleView_trace);
        assertEquals(trips.size(), list.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_trace_empty).getVisibility());

        // tv_date_up moves forward one day. Tomorrow has no trips, so the empty label appears, the
        // list is hidden and the day mileage reads 0.
        click(a, R.id.tv_date_up);
        waitFor(() -> a.findViewById(R.id.tv_trace_empty).getVisibility() == View.VISIBLE);
        assertEquals(today.plusDays(1).toString(), text(a, R.id.tv_date_chose));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0.0, number(right(a.findViewById(R.id.ttv_trace_daylength)), "km"), 0);

        // The right title opens settings and passes the same token on.
        assertEquals("位置隐私", text(a, R.id.tv_title_right));
        click(a, R.id.tv_title_right);
        Intent setting = nextStarted();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(TOKEN_A, setting.getStringExtra("token"));
    }

    /**
     * Mirrors the replay's speed colouring as opaque ARGB values in five bands with inclusive
     * upper bounds: a speed of 30 gives index 0, 30.5 gives 1 and 121 gives 4.
     */
    private static int band(double speed) {
        int[] colors = {0xFFFF0000, 0xFFFFFF26, 0xFF00FF00, 0xFF0000FF, 0xFFA426FF};
        return colors[speed <= 30 ? 0 : speed <= 60 ? 1 : speed <= 90 ? 2 : speed <= 120 ? 3 : 4];
    }

    @Test
    public void tappingATripReplaysItsTrackColouredBySpeed() {
        MyCarActivity a = openTrips();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycleView_trace);
        list.getChildAt(0).findViewById(R.id.ll_item_trace).performClick();
        Intent intent = nextStarted();
        assertEquals(TrackActivity.class.getName(), intent.getComponent().getClassName());
        LocalDate today = LocalDate.now();
        Store.Trip trip = server.state().tripsOf("101", today, today).get(0);
        // The store is locked while trimming so the change does not overlap server access to the
        // same list. Keeping only the first five points keeps the replay short.
        synchronized (server.state()) {
            trip.points.subList(5, trip.points.size()).clear(); // a replay of two seconds
        }

        // The intent captured from the list tap is launched only after trimming, so the track
        // screen fetches the shortened trip.
        TrackActivity track = launch(TrackActivity.class, intent);
        final AMap map = ((MapView) track.findViewById(R.id.mapview_track)).getMap();
        waitFor(() -> map.getPolylines().size() == 1);
        Polyline line = map.getPolylines().get(0);
        List<LatLng> points = line.getPoints();
        assertEquals(trip.points.size(), points.size());
        Store.GpsPoint first = trip.points.get(0);
        assertEquals(first.lat, points.get(0).latitude, 0.01);
        assertEquals(first.lng, points.get(0).longitude, 0.01);
        List<Integer> expected = new ArrayList<Integer>();
        for (Store.GpsPoint g : trip.points) expected.add(band(g.speed));
        // One colour per point is expected, in point order, each matching the band of that point's
        // speed.
        List<Integer> colours = new ArrayList<Integer>(line.getOptions().getColorValues());
        assertEquals(expected, colours);
        Collections.sort(expected);
        Collections.sort(colours);
        assertEquals(expected, colours);

        // Three markers are expected: the end point first, the start point second, and a hidden
        // car marker third that appears only during playback.
        List<Marker> markers = map.getMarkers();
        assertEquals(3, markers.size());
        assertEquals(points.get(points.size() - 1), markers.get(0).getPosition());
        assertEquals(points.get(0), markers.get(1).getPosition());
        final Marker car = markers.get(2);
        assertTrue(!car.isVisible());

        // Pressing play shows the car marker. The test waits until the marker reaches the third
        // point, then until it hides again at the end, after which the play checkbox must be
        // unchecked.
        click(track, R.id.cb_track_play);
        assertTrue(car.isVisible());
        final LatLng third = points.get(2);
        waitFor(() -> third.equals(car.getPosition()));
        waitFor(() -> !car.isVisible());
        assertTrue(!((CheckBox) track.findViewById(R.id.cb_track_play)).isChecked());
    }

    @Test
    public void recreatedScreenKeepsItsFragmentsAndLoadsThemAgain() {
        loginAsA();
        // A controller is used so the activity can be recreated. After recreation the trip list
        // must load again, and the fragment manager must still hold exactly two fragments, so
        // recreation does not add a second set.
        ActivityController<MyCarActivity> c = Robolectric.buildActivity(MyCarActivity.class,
                new Intent(app, MyCarActivity.class).putExtra("token", TOKEN_A)).setup();
        waitFor(() -> "京A12345".equals(text(c.get(), R.id.tv_mc_carplate)));
        click(c.get(), R.id.btn_mc_trace);
        final MyCarActivity a = c.recreate().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recycleView_trace);
        waitFor(() -> "京A12345".equals(text(a, R.id.tv_mc_carplate)) && list.getChildCount() > 0);
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void carWithoutPositionShowsTheGeocoderErrorAsItsAddress() {
        loginAsA();
        final MyCarActivity a = launch(MyCarActivity.class, TOKEN_A);
        waitFor(() -> "北京市海淀区颐和园".equals(text(a, R.id.tv_mc_addr)));
        // Fragment 0 is taken as the car fragment. A fresh presenter bound to it asks for the
        // address of an empty position, and the geocoder's failure text must then appear as the
        // address.
        MyCarFragment f = (MyCarFragment) a.getSupportFragmentManager().getFragments().get(0);
        new MyCarPresenter(f, new MyCarSource(a)).getAddr("");
        waitFor(() -> "地址解析失败".equals(text(a, R.id.tv_mc_addr)));
    }

    @Test
    public void headingsTurnSmoothlyPastNorthAndCoverTheLastSegment() {
        // Launched with only a token, so the presenter is used directly for its angle maths. The
        // path runs a little north-east and then due south.
        TrackActivity track = launch(TrackActivity.class, TOKEN_A);
        ArrayList<LatLng> path = new ArrayList<LatLng>(java.util.Arrays.asList(new LatLng(39.9, 116.4),
                new LatLng(39.901, 116.40001), new LatLng(39.9, 116.40001)));
        List<Double> angles = new TrackPresenter(new MyCarSource(track), track).getAngleList(path);
        assertEquals(0, angles.get(0), 1); // almost due north, as due north gives 0
        assertEquals(180, angles.get(1), 0); // the last segment, due south
    }
}
