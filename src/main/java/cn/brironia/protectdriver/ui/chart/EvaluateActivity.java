/*
 * Shows one day's driving evaluation for the stored car: a total score, the previous day's score
 * and a grid of nine driving figures. initView wires the title, the date bar and the buttons, and
 * reads car_id and car_plate from SpUtil. initData requests the behavior data for a given day.
 * initJson parses its "list" and "last" parts into beans, updates the date text and time, and then
 * showDetail rebuilds the grid. The date arrows move time by one day, the picker jumps to a chosen
 * date, and the detail button opens DriveReportActivity. The static getSource maps a numeric score
 * to a tier bucket, and getStar turns a bucket into a level string.
 */
package cn.brironia.protectdriver.ui.chart;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.CarBhBean;
import cn.brironia.protectdriver.model.LastDayBean;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;
import cn.brironia.protectdriver.widgets.DateChangeShareLayout;
import cn.brironia.protectdriver.widgets.PickDateViewUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dawndew.utils.StringUtils;
import me.dawndew.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private final static String TAG = "EvaluateActivity";
    /**
     * Holds the activity itself; it is used for toasts, SpUtil reads, the picker and the grid
     * adapter.
     */
    private Context context = this;
    private TextView title_text;
    private View left_btn;
    /**
     * Both start null and are filled from SpUtil in initView. onCreate runs initView before the
     * first initData, so the first request carries the stored car id.
     */
    private String car_plate, car_id;
    private int progress;
    private TextView btn_detail;
    private String source;
    private CarBhBean cbb;
    private GridView gd_eva;
    private EvaAdapter adapter_eva;
    private TextView score;
    private TextView date_score;
    private LastDayBean ldb;
    /**
     * Holds the nine text cells shown in the grid; showDetail rebuilds the list each time.
     */
    private ArrayList<String> datas = new ArrayList<>();
    private DateChangeShareLayout dateChangeLayout;
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // time is the shown day in milliseconds. It starts at the current moment, and every date
        // change goes through initData, which moves it once that day has loaded.
        time = System.currentTimeMillis();
        initView();
        initData(time);
    }

    @Override
    protected void setTitle(String s) {
    }

    private void initData(final long selectedTime) {
        showProgress();
        // The day is sent as text produced by StringUtils.FormatMiliTime, the same format used for
        // the date label.
        String url = "&app=city&act=behavior&token=" + token
                + "&car_id=" + car_id
                + "&time=" + StringUtils.FormatMiliTime(selectedTime, null);

        // The progress indicator is shown before the request and hidden after a successful parse
        // in onSuccess, or with an error in onFail.
        ApiUtil.get(EvaluateActivity.this, url,
                null,
                new ApiUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        // initJson catches JSONException itself, so disProgress still runs when
                        // the body lacks "list" or "last".
                        initJson(json, selectedTime);
                        disProgress();
                    }

                    @Override
                    public void onFail() {
                        disProgress();
                        ToastUtil.show(context, "出错啦!");
                    }
                });
    }

    private boolean isToucher = false;

    private void initJson(String json, long selectedTime) {
        try {
            JSONObject jb = new JSONObject(json);
            Gson gson = new GsonBuilder()
                    .serializeNulls()
                    .create();
            // getString throws JSONException when a key is missing. That skips the date text and
            // time updates below, so the screen keeps the day it already showed.
            cbb = gson.fromJson(jb.getString("list"), CarBhBean.class);
            ldb = gson.fromJson(jb.getString("last"), LastDayBean.class);
            Log.d(TAG, "initJson:===========" + ldb);
            /**根据日期//设置和显示每次进来获取的完成情况*/
            dateChangeLayout.setDateText(StringUtils.FormatMiliTime(selectedTime, null));
            // time moves only after a successful parse. If the screen shows day D and a step back
            // fails, time stays at D, and the next arrow press steps from D again.
            time = selectedTime;
            // The response arrives asynchronously, so view updates are skipped when the activity
            // is already finishing.
            if (!isFinishing())
                showDetail(cbb, ldb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showDetail(CarBhBean cb, LastDayBean ldb) {

        // datas is initialised at declaration and is never null. Clearing it keeps repeated loads
        // from adding another nine cells each time.
        if (datas != null) {
            datas.clear();
        }
        // Each cell is a label line, a value with its unit, and padding newlines. The insertion
        // order sets the grid order: mileage, fuel, average speed, acceleration, deceleration,
        // turns, fatigue, overspeed and night hours.
        datas.add("\n" + getResources().getString(R.string.tv_day_length) + "\n" + cb.getMileage() + "km" + "\n");
        datas.add("\n" + getResources().getString(R.string.tv_day_oil) + "\n" + cb.getConsume() + "L" + "\n");
        datas.add("\n" + getResources().getString(R.string.tv_list_speed) + "\n" + cb.getAvg_speed() + "km/h" + "\n");
        datas.add("\n" + getResources().getString(R.string.tv_list_accel) + "\n" + cb.getAcceleration() + getResources().getString(R.string.tv_count_ci) + "\n");
        datas.add("\n" + getResources().getString(R.string.tv_list_decel) + "\n" + cb.getDeceleration() + getResources().getString(R.string.tv_count_ci) + "\n");
        datas.add("\n" + getResources().getString(R.string.tv_list_turn) + "\n" + cb.getTurn() + getResources().getString(R.string.tv_count_ci) + "\n");
        datas.add("\n" + getResources().getString(R.string.tv_behavior_tried) + "\n" + cb.getAtigue() + getResources().getString(R.string.tv_count_ci) + "\n");
        datas.add("\n" + getResources().getString(R.string.tv_behavior_speed_over) + "\n" + cb.getOverspeed() + getResources().getString(R.string.tv_count_ci) + "\n");
        datas.add("\n" + getResources().getString(R.string.tv_behavior_night_time) + "\n" + cb.getNights() + " H" + "\n");
        score.setText(cb.getScore());
        // The previous-day score is replaced only when the server sends a non-empty one; otherwise
        // the label keeps its earlier text.
        if (ldb != null && !ldb.getScore().equals("")) {
            date_score.setText(ldb.getScore());
        }
        // A new adapter is built from datas on every load and replaces the grid's previous one.
        adapter_eva = new EvaAdapter(context);
        adapter_eva.addAllItems(datas);

        gd_eva.setAdapter(adapter_eva);
    }

    private TextView date_score_hint;

    private void initView() {
        View title = findViewById(R.id.title_evaluate);
        title_text = (TextView) title.findViewById(R.id.tv_title_mid);
        left_btn = title.findViewById(R.id.tv_title_left);
        dateChangeLayout = (DateChangeShareLayout) findViewById(R.id.date_evaluate);
        btn_detail = (TextView) findViewById(R.id.btn_evalu_detail);
        score = (TextView) findViewById(R.id.score);
        date_score = (TextView) findViewById(R.id.date_score);
        // Values already set are kept; only null fields fall back to the values stored by SpUtil.
        if (car_id == null) {
            car_id = SpUtil.getCarId(context);
        }
        if (car_plate == null) {
            car_plate = SpUtil.getCarPlate(this);
        }
        gd_eva = (GridView) findViewById(R.id.gd_eva);
        left_btn.setOnClickListener(this);
        btn_detail.setOnClickListener(this);
        dateChangeLayout.setDateText(StringUtils.FormatMiliTime(time, null));
        dateChangeLayout.setOnDateChageClickListener(new DateChangeShareLayout.OnDateChangeClickListener() {
            @Override
            public void onDateDownClick() {
                // 60 * 60 * 24 * 1000 is 86,400,000 ms, one day, which fits in an int before it is
                // combined with the long time. From time T this requests T - 86,400,000.
                initData(time - 60 * 60 * 24 * 1000);
            }

            @Override
            public void onDateClick() {
                PickDateViewUtil.showMothYearAndDayView(context, new PickDateViewUtil.OnItemSelectListener<Date>() {
                    @Override
                    public void onSelected(Date date) {
                        // The chosen date's epoch milliseconds become the requested day, and time
                        // is updated only once that day has loaded.
                        initData(date.getTime());
                    }
                });
            }

            @Override
            public void onDateUpClick() {
                initData(time + 60 * 60 * 24 * 1000);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set again on every resume rather than once in initView.
        title_text.setText(getResources().getString(R.string.tv_behavior));
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                onBackPressed();
                break;
            case R.id.btn_evalu_detail:
                // The detail button leads to the four-tab day, week, month and year report.
                startActivity(DriveReportActivity.class);
                break;
        }

    }

    private static final int RC_WRITE_READ_ACCESS_COARSE_LOCATION = 1;

    private void toShare() {

        // Permissions are requested only when at least one of these is not held. The result
        // returns through onRequestPermissionsResult, and the granted and denied callbacks below
        // take no action.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS
        };
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions
                    (this, "需要权限", RC_WRITE_READ_ACCESS_COARSE_LOCATION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    //把分数映射到等级档位
    public static int getSource(String scoreText) {
        // Null or the text "null" gives 0, and any value of 0 or below also gives 0. The bands
        // are: (0,60) gives 20, [60,70) gives 40, [70,80) gives 50, [80,85) gives 60, [85,90)
        // gives 70, [90,95) gives 80, [95,100) and anything above 100 give 90, and exactly 100
        // gives 100. For example, 87.5 gives 70. Text that is not a number makes Double.valueOf
        // throw NumberFormatException.
        int source = 0;
        if (scoreText == null || scoreText.equals("null")) return 0;
        double value = Double.valueOf(scoreText);
        if (value > 0) {
            if (value >= 60) {

                if (value >= 70) {
                    if (value >= 80) {
                        if (value >= 85) {
                            if (value >= 90) {
                                if (value >= 95) {
                                    if (value == 100) {
                                        source = 100;
                                    } else {
                                        source = 90;
                                    }
                                } else {
                                    source = 80;
                                }
                            } else {
                                source = 70;
                            }
                        } else {
                            source = 60;
                        }
                    } else {
                        source = 50;
                    }
                } else {
                    source = 40;
                }
            } else {
                source = 20;
            }
        }
        return source;
    }

    private String getStar(double tier) {
        // The tier is floored and then matched as decimal text, so 70.9 becomes "70" and maps to
        // level e. Only the eight bucket values from getSource produce a string; anything else,
        // including 0, returns null.
        Double floored = Math.floor(tier);
        String desc = null;
        switch (String.valueOf(floored.intValue())) {
            case "20":
                desc = getResources().getString(R.string.tv_behavior_level_a);
                break;
            case "40":
                desc = getResources().getString(R.string.tv_behavior_level_b);
                break;
            case "50":
                desc = getResources().getString(R.string.tv_behavior_level_c);
                break;
            case "60":
                desc = getResources().getString(R.string.tv_behavior_level_d);
                break;
            case "70":
                desc = getResources().getString(R.string.tv_behavior_level_e);
                break;
            case "80":
                desc = getResources().getString(R.string.tv_behavior_level_f);
                break;
            case "90":
                desc = getResources().getString(R.string.tv_behavior_level_g);
                break;
            case "100":
                desc = getResources().getString(R.string.tv_behavior_level_h);
                break;
            default:
                break;
        }
        return desc;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with MobclickAgent.onResume in onResume, so each visible period is counted as
        // one analytics session.
        MobclickAgent.onPause(this);
    }
}
