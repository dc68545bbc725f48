/*
 * Shows the sign-in screen: a month label, a grid of the month's days with signed days marked, the
 * car plate, and a sign button. onCreate binds views, and initData creates the SignSource and
 * fills static content. Each onResume fetches sign data; the result reaches initView, which sets
 * the label and button state and builds the grid from initSignTimes. A tap on the sign button
 * posts a sign through click2sign; on success it shows the coin dialog and fetches the sign data
 * again.
 */
package cn.brironia.protectdriver.ui.sign;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.SignInfo;
import cn.brironia.protectdriver.ui.chart.EvaluateActivity;
import cn.brironia.protectdriver.util.SpUtil;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import me.dawndew.utils.Loger;

public class SignActivity extends BaseActivity {

    /**
     * Created in initData during onCreate. onResume relies on it already existing, which the
     * Android lifecycle order ensures.
     */
    SignSource mSource;
    @BindView(R.id.tv_title_left)
    View viewLeftBackTitle;
    @BindView(R.id.tv_title_mid)
    TextView tvCenterBackTitle;
    @BindView(R.id.iv_sign_btn)
    ImageView ivSignBtn;
    @BindView(R.id.fl_sign_btn)
    FrameLayout flSignBtn;
    @BindView(R.id.tv_sgin_date)
    TextView tvSginDate;
    @BindView(R.id.gd_sgin_date)
    GridView gdSginDate;
    @BindView(R.id.drive_num)
    TextView driveNum;
    @BindView(R.id.img_drive_report)
    ImageView imgDriveReport;
    private AlertDialog coinDialog = null;
    private String car_plate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvCenterBackTitle.setText(R.string.sign);
        mSource = new SignSource(this);
        // car_plate starts null, so the plate is read from SpUtil here.
        if (car_plate==null){
            car_plate = SpUtil.getCarPlate(this);
        }
        driveNum.setText(car_plate);
        imgDriveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens EvaluateActivity with the token passed under the key "token".
                startActivity(EvaluateActivity.class, "token", token);
            }
        });
    }

    @Override
    protected void setTitle(String title) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the grid each time the screen returns to the foreground,
        // not only when it is first created.
        getSignDays();
        MobclickAgent.onResume(this);
    }

    private void getSignDays() {
        mSource.getSignDays(token, new ContentCallback<SignInfo>() {
            @Override
            public void onStart() {
                // The progress indicator is shown on start and hidden in both the success and the
                // failure path.
                showProgress();
            }

            @Override
            public void onSuccess(SignInfo signInfo) {
                disProgress();
                initView(signInfo);
            }

            @Override
            public void onFail() {
                disProgress();
            }
        });
    }

    @OnClick({R.id.tv_title_left, R.id.fl_sign_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.fl_sign_btn:
                click2sign();
                break;
        }
    }

    private void click2sign() {
        mSource.click2sign(token, new ContentCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                // The dialog is built once by initPop on the first successful sign. Later
                // successes reuse it: a hidden dialog is shown and a showing one is dismissed.
                if (coinDialog != null) {
                    if (!coinDialog.isShowing())
                        coinDialog.show();
                    else
                        coinDialog.dismiss();
                }else{
                    initPop();
                }
                // Fetching again after signing updates the button state and marks the new day in
                // the grid.
                getSignDays();
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void initView(SignInfo info) {
        tvSginDate.setText(info.month);
        // Only the signed case changes the button; an unsigned result leaves its current state as
        // is.
        if (info.isSign) {
            ivSignBtn.setEnabled(false);
            ivSignBtn.setImageResource(R.mipmap.ic_sign_btn_off);
        }
        // Each grid cell reads the day map by day-number key.
        SignDayAdapter adapter = new SignDayAdapter(initSignTimes(info), this);
        gdSginDate.setAdapter(adapter);

        Loger.i("signinfo",  initSignTimes(info).size());
        // counts comes from optString, so a missing "sign_times" gives "", which counts as 0.
        int signTimes = info.counts.isEmpty() ? 0 : Integer.valueOf(info.counts);

    }


    /**
     * Builds a map from day-number strings to signed flags. A 30-day month gives keys "1" to "30",
     * all false, and each entry in sginDays then sets its key to true. Server days must be
     * unpadded, such as "3", to overwrite an existing key; "03" would add a new entry. If the
     * month fails to parse, the map holds only the signed days.
     */
    private HashMap<String, Boolean> initSignTimes(SignInfo info) {
        HashMap<String, Boolean> days = new HashMap<>();
        // The pattern "yyyy-MM" reads only year and month, so the parsed date falls on the first
        // day of that month.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        try {
            Date monthStart = sf.parse(info.month);//定义起始日期
            c.setTime(monthStart);//设置日历时间
            // Gives 28 to 31 depending on the month and leap year, which sets how many false
            // entries are created.
            int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);//获取月的最大天
            for (int i = 0; i < daysInMonth; i++) {
                 days.put("" + (i + 1), false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (info.sginDays != null)
            for (String day : info.sginDays) {
                days.put(day, true);
            }
        return days;
    }

    private void initPop() {
        // The dialog is built with a custom style, with no title or buttons set.
        coinDialog = new AlertDialog.Builder(this, R.style.sign_dialog_style).create();

        // The dialog is shown first because showing it builds its own default layout, which would
        // otherwise replace the custom content set below.
        coinDialog.show();
        View coinWindow = getLayoutInflater().inflate(R.layout.popwindow_tags_layout, null);
        ImageView deleteIV = (ImageView) coinWindow.findViewById(R.id.iv_delete);
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinDialog.dismiss();
            }
        });

        Window window = coinDialog.getWindow();
        window.setContentView(coinWindow);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // The width is a fixed 900 pixels, and the height follows the content.
        p.width = 900;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);     //设置生效
        window.setGravity(Gravity.CENTER);
        coinDialog.setContentView(coinWindow);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call so analytics can close the session opened
        // there.
        MobclickAgent.onPause(this);
    }
}
