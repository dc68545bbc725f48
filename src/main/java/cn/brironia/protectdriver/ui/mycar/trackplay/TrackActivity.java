/*
 * Shows one recorded trip on an AMap map and replays it by moving a car marker along the points.
 * onCreate binds the views, reads the token, car and time range from the intent, and asks the
 * presenter for the track. The presenter answers through initData, which stores the points and
 * headings, and drawTrack, which draws the line, the end markers and a hidden car marker. The play
 * checkbox flips isPlay. playTrack starts a thread that posts point indices to MyHandler every 400
 * ms, and moveCarMaker applies each one. isPlay, player and current_num are shared between these
 * steps.
 */
package cn.brironia.protectdriver.ui.mycar.trackplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.mycar.data.MyCarSource;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.dawndew.utils.Loger;

public class TrackActivity extends BaseActivity implements TrackContract.View {

    @BindView(R.id.tv_tab_track_length)
    TextView tvTabTrackLength;
    @BindView(R.id.tv_tab_track_speed)
    TextView tvTabTrackSpeed;
    @BindView(R.id.tv_tab_track_oil)
    TextView tvTabTrackOil;
    @BindView(R.id.tv_tab_track_time)
    TextView tvTabTrackTime;
    @BindView(R.id.cb_track_play)
    CheckBox cbTrackPlay;
    @BindView(R.id.tv_title_mid)
    TextView tvTitleMid;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.mapview_track)
    MapView mapviewTrack;
    private TrackContract.Presenter presenter;
    private AMap aMap;


    /**
     * Stays null until initData runs, and playTrack does nothing while it is null.
     */
    private volatile ArrayList<LatLng> latLngs_track;
    private ArrayList<Double> array_angle;
    private Marker carMarker;
    /**
     * Written on the UI thread and read by the playback loop before each step, so setting it to
     * false stops the loop at its next check.
     */
    private volatile boolean isPlay=false;
    /** The playback thread started last; an older one stops at its next step. */
    private volatile Thread player;
    /**
     * Index of the last point shown; a new playback resumes from here.
     */
    private int current_num=0;
    private int latlngs_num;

    private Intent intent;


    /**
     * Receives the indices posted by the playback thread and moves the marker on the Looper thread
     * this Handler was created with.
     */
    private MyHandler myHandler=new MyHandler(this);
    private String token;
    private String car_id;
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_track);
        ButterKnife.bind(this);

        // Each activity lifecycle callback is forwarded to the MapView, as the AMap MapView
        // requires; getMap is called after onCreate.
        mapviewTrack.onCreate(savedInstanceState);
        aMap = mapviewTrack.getMap();

        intent = getIntent();
        // The TrackPresenter constructor registers itself through setPresenter.
        presenter = new TrackPresenter(new MyCarSource(this),this);

        if (intent!=null){
            token = intent.getStringExtra("token");
            car_id = intent.getStringExtra("car_id");
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            Log.d("params",car_id+"\n"+startTime);
            // On success the presenter calls initData first and drawTrack second, with the points
            // in reversed order.
            presenter.getTrackInfo(token,car_id,startTime,endTime);

            initTabView();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapviewTrack.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapviewTrack.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapviewTrack.onPause();
        // Stops any running playback at its next step; the checkbox stays checked, so the next
        // click clears isPlay instead of resuming.
        isPlay=false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapviewTrack.onDestroy();
        if (carMarker!=null)
            carMarker.destroy();
    }


    @Override
    public void initTabView() {

        if (intent!=null){
            // Each extra is shown exactly as passed; an extra that is missing shows as empty text.
            tvTabTrackTime.setText(intent.getStringExtra("time"));
            tvTabTrackOil.setText(intent.getStringExtra("oil"));
            tvTabTrackLength.setText(intent.getStringExtra("length"));
            tvTabTrackSpeed.setText(intent.getStringExtra("speed"));
        }
        setTitle("行程回放");
    }

    @Override
    public void drawTrack(PolylineOptions lineOption) {

        // Assumes the line has at least one point; an empty list makes get(0) throw.
        LatLng start = lineOption.getPoints().get(0);
        LatLng end = lineOption.getPoints().get(lineOption.getPoints().size()-1);

        aMap.addPolyline(lineOption);
        MarkerOptions options_start =new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_star));
        MarkerOptions options_end =new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end));

        aMap.addMarker(options_end);
        aMap.addMarker(options_start);
        // The bounds cover only the start and end points, so parts of a curved route can lie
        // outside the view.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(start)
                .include(end)
                .build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,16));
        MarkerOptions markerOptions = new MarkerOptions();
        // The marker is flat and anchored at its centre so setRotateAngle turns it in place. It
        // stays hidden until playback starts.
        markerOptions.setFlat(true);
        markerOptions.anchor(0.5f,0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_on)).position(start);
        carMarker = aMap.addMarker(markerOptions);
        carMarker.setVisible(false);
    }

    /**
     * Each call that finds isPlay true starts a new thread that posts indices from index up to
     * latlngs_num-2. With 10 points, starting at index 0 posts indices 0 to 8, about 3.6 seconds.
     * A thread started by an earlier call stops posting.
     */
    public void playTrack(int index){
        if (latLngs_track ==null)
            return;
        carMarker.setVisible(true);
        if (isPlay){
            player = new Thread(){
                @Override
                public void run() {
                    super.run();
                    // The thread ends when it reaches latlngs_num-1, when isPlay is cleared, or
                    // when a newer thread replaces player.
                    for (int j=index;j<latlngs_num-1&&isPlay&&player==this;j++){
                        Message msg = myHandler.obtainMessage();
                        msg.what=j;
                        myHandler.sendMessage(msg);
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            player.start();
        }
    }

    /**
     * 先根据两点算出与正北的角度，再做为标记的绘制角度
     * @param i
     */
    private void moveCarMaker(int i){
        // Recording the index here is what lets a paused playback resume at the same point.
        current_num=i;
        // Heading i is the direction from point i to point i+1, so the car faces the segment it is
        // about to travel.
        double angle = array_angle.get(i);
        carMarker.setRotateAngle((float) angle);
        LatLng current_latLng = latLngs_track.get(i);
        carMarker.setPosition(current_latLng);
        // The camera follows the car at zoom 16 on every step.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(current_latLng,16));
        // latlngs_num-2 is the last index the loop posts, so this is the final step. setChecked
        // does not fire the click listener, so isPlay stays false.
        if (i==latlngs_num-2){
            carMarker.setVisible(false);
            isPlay=false;
            cbTrackPlay.setChecked(false);
        }
    }


    @Override
    public void setTime(String time) {

    }

    @Override
    public void initData(ArrayList<LatLng> array_latlng) {
        latLngs_track = array_latlng;
        // The count is cached here; both the loop bound and the end check in moveCarMaker use it.
        latlngs_num = latLngs_track.size();
        // The angle list has one entry per point: entry i is the heading from point i to i+1,
        // and the last one, which playback never posts, holds 0.0.
        this.array_angle = presenter.getAngleList(latLngs_track);
        Loger.i("init num",latLngs_track.size());
    }

    @Override
    public void setPresenter(TrackContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void setTitle(String title) {
        // initTabView sets the screen title through this override, on the view in the title bar.
        tvTitleMid.setText(title);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void disProgress() {

    }

    @OnClick({R.id.tv_title_left, R.id.tv_title_right,R.id.cb_track_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                this.finish();
                break;
            case R.id.cb_track_play:
                // Turning it off calls playTrack too; that shows the marker but starts no thread,
                // and the running thread stops on its isPlay check.
                isPlay=!isPlay;
                // If the last run finished, start again from the beginning. With 10 points,
                // current_num 8 becomes 0.
                if (current_num==latlngs_num-2)
                    current_num=0;
                playTrack(current_num);
                break;
            case R.id.tv_title_right:
                // The right title button has no action.
                break;
        }
    }


    class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity){
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {

            System.out.println(msg);
            // Drops the step if the activity has already been collected.
            if (mActivity.get() == null) {
                return;
            }
            // msg.what holds the point index posted by the playback loop.
            int num =  msg.what;
            // 执行UI操作
            moveCarMaker(num);
        }
    }

}
