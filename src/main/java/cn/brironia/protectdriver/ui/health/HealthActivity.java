/*
 * Screen that shows a car's last health check and runs a new one when the image frame is tapped.
 * onResume asks the presenter for the last result. showLastHealth then calls init, which collects
 * the four progress bars and labels into parallel lists, builds the spinning animator and wires
 * the tap to the presenter's getHealthInfo. startHealthTesting starts the spin and sets isstar.
 * showHealthResult queues four ProgressRunnable tasks on one worker thread; they post progress
 * through mHandler, which fills each label as its bar reaches 100 and shows the overall verdict
 * after the fourth.
 */
package cn.brironia.protectdriver.ui.health;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.HealthInfo;
import cn.brironia.protectdriver.ui.health.data.HealthSource;
import cn.brironia.protectdriver.util.SpUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.dawndew.utils.Loger;

/**
 * 健康体检
 */
public class HealthActivity extends BaseActivity implements HealthContract.View {
    @BindView(R.id.tv_title_mid)
    TextView tvTitleMid;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_health_carNum)
    TextView tvHealthCarNum;
    @BindView(R.id.img_healthcar)
    ImageView imgHealthcar;
    @BindView(R.id.img_healthresult)
    ImageView imgHealthresult;
    @BindView(R.id.tv_health_statr)
    TextView tvHealthStatr;
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.tv_health_resutl_total)
    TextView tvHealthResutlTotal;
    @BindView(R.id.tv_health_result)
    TextView tvHealthResult;


    @BindView(R.id.probar_error)
    ProgressBar probarError;
    @BindView(R.id.tv_health_error)
    TextView tvHealthError;
    @BindView(R.id.probar_pull)
    ProgressBar probarPull;
    @BindView(R.id.tv_health_pull)
    TextView tvHealthPull;
    @BindView(R.id.probar_charge)
    ProgressBar probarCharge;
    @BindView(R.id.tv_health_charge)
    TextView tvHealthCharge;
    @BindView(R.id.probar_water)
    ProgressBar probarWater;
    @BindView(R.id.tv_health_water)
    TextView tvHealthWater;

    /**
     * Created in init and used by startHealthTesting, cancelHealthTesting and onStop; its listener
     * is what clears isstar.
     */
    ObjectAnimator anim_reslush;
    private Drawable img_reflush_result_y, img_reflush_result_n;
    /**
     * 2 means no item came back "z" or "n". getTextColor drops it to 1 on either code; init and
     * each new result set it back to 2.
     */
    private int resutl_total;
    private HealthInfo mInfo;
    /**
     * True from startHealthTesting until the animator ends or is cancelled. It blocks a second
     * start and is the loop condition in ProgressRunnable, so cancelling the animator stops the
     * bars.
     */
    boolean isstar = false;
    private HealthPresenter mPresenter;
    /**
     * probars, items and items_result share positions 0 to 3: fault, discharge, voltage, idie, in
     * the order init adds views and showHealthResult adds results.
     */
    private ArrayList<ProgressBar> probars = new ArrayList<>();
    private ArrayList<TextView> items = new ArrayList<>();
    private ArrayList<String> items_result = new ArrayList<>();
    /**
     * colors and result_test are indexed together by getTextColor: 0 is gray with the first text,
     * 1 red with the second, 2 black with the third.
     */
    private int[] colors = {Color.GRAY, Color.RED, Color.BLACK};
    private String[] result_test = {"未能检测到数据", "异常", "正常"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        ButterKnife.bind(this);
        tvTitleMid.setText("健康体检");
        mPresenter = new HealthPresenter(this, new HealthSource(this));
        tvTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reply arrives in showLastHealth, which runs init, so the animator and tap listener
        // are set up only once that callback has run.
        mPresenter.getLastHealthInfo();
        MobclickAgent.onResume(this);
    }

    private void init() {
        img_reflush_result_y = getResources().getDrawable(R.mipmap.health_result_y);
        img_reflush_result_n = getResources().getDrawable(R.mipmap.health_result_z);
        resutl_total = 2;
        probars.add(probarError);
        probars.add(probarPull);
        probars.add(probarCharge);
        probars.add(probarWater);
        items.add(tvHealthError);
        items.add(tvHealthPull);
        items.add(tvHealthCharge);
        items.add(tvHealthWater);
        // Each pass turns the result image through 720 degrees in 1500 ms at constant speed and
        // repeats without end, so the animator stops only through cancel.
        anim_reslush = ObjectAnimator.ofFloat(imgHealthresult, "rotation", 720f);
        anim_reslush.setInterpolator(new LinearInterpolator());
        anim_reslush.setRepeatCount(Animation.INFINITE);
        anim_reslush.setRepeatMode(ObjectAnimator.RESTART);
        anim_reslush.setDuration(1500);
        anim_reslush.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                imgHealthresult.setVisibility(View.VISIBLE);
                tvHealthStatr.setVisibility(View.GONE);
                tvHealthCharge.setText("");
                tvHealthError.setText("");
                tvHealthPull.setText("");
                tvHealthWater.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isstar = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isstar = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        flImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new check for the car id stored by SpUtil; the presenter forwards the
                // source's onStart to startHealthTesting.
                mPresenter.getHealthInfo(token, SpUtil.getCarId(mContext));
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        anim_reslush.cancel();
    }


    @Override
    public void showLastHealth(HealthInfo info) {
        // init runs before the null check, so the animator and tap listener exist even when no
        // earlier result could be loaded.
        init();
        if (info == null) {
            return;
        }
        tvHealthCarNum.setText(info.getList().getCar_plate());
        tvHealthResult.setText("最后一次检测时间：" + info.getList().getTimes());
        setText(tvHealthError, info.getList().getFault());
        setText(tvHealthPull, info.getList().getDischarge());
        setText(tvHealthCharge, info.getList().getVoltage());
        setText(tvHealthWater, info.getList().getIdie());
    }

    @Override
    public void showHealthResult(HealthInfo info) {
        // A failed run arrives as null: the spin stops and no bars are driven.
        if (info == null) {
            isstar = false;
            cancelHealthTesting();
            return;
        }
        // The tasks only queue here. The first message is posted after a 100 ms sleep, while
        // items_result is filled right after this call.
        initRunnable();
        mInfo = info;
        resutl_total = 2;
        HealthInfo.ListBean rs = info.getList();
        items_result.add(0, rs.getFault());
        items_result.add(1, rs.getDischarge());
        items_result.add(2, rs.getVoltage());
        items_result.add(3, rs.getIdie());
    }

    /**
     * setBackground needs API 16, hence the annotation. The background is chosen from resutl_total
     * as left by the four setText calls in mHandler, then the spinner and car images are hidden.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void iniResult(HealthInfo info) {
        tvHealthCarNum.setText(info.getList().getCar_plate());
        if (resutl_total == 2) {
            tvHealthResutlTotal.setText("车况很好");
            flImg.setBackground(img_reflush_result_y);
        } else {
            tvHealthResutlTotal.setText("车况异常");
            flImg.setBackground(img_reflush_result_n);
        }
        imgHealthresult.setVisibility(View.GONE);
        imgHealthcar.setVisibility(View.GONE);
        tvHealthResult.setText("最后一次检测时间：" + info.getList().getTimes());
    }

    @Override
    public void startHealthTesting() {
        // isstar stops a second tap from restarting the animator while a run is underway. Each bar
        // gets a max of 100 to match the 5-step progress in ProgressRunnable.
        if (!isstar) {
            anim_reslush.start();
            isstar = true;
            for (ProgressBar probar : probars) {
                probar.setMax(100);
                probar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void cancelHealthTesting() {
        anim_reslush.cancel();
    }

    @Override
    public void setPresenter(HealthContract.Presenter presenter) {

    }

    public void setText(TextView item, String result) {
        // getTextColor both chooses the index and may lower resutl_total, so setText has that side
        // effect too.
        int index = getTextColor(result);
        int color = colors[index];
        String text = result_test[index];
        item.setTextColor(color);
        item.setText(text);
    }

    /**
     * Maps a result code to an index: "y" gives 2, "n" gives 1 and "z" gives 0, and the last two
     * also set resutl_total to 1. Any other code gives 0 and leaves resutl_total alone; for
     * example "n" shows the second text in red.
     */
    public int getTextColor(String result) {
        int index = 0;
        switch (result) {
            case "z":
                index = 0;
                resutl_total = 1;
                break;
            case "n":
                index = 1;
                resutl_total = 1;
                break;
            case "y":
                index = 2;
                break;
            default:
                break;
        }
        return index;
    }


    /**
     * Created during construction on the main thread, so its messages are handled there rather
     * than on the executor thread. arg1 carries the percent and arg2 the item position.
     */
    Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = msg.arg1;
            int position = msg.arg2;
            ProgressBar probar = probars.get(position);
            probar.setProgress(progress);
            // Only the final step of each item reveals its label. Position 3 is the last task
            // queued, so its completion triggers the overall verdict.
            if (progress == 100) {
                probar.setVisibility(View.GONE);
                String result = items_result.get(position);
                setText(items.get(position), result);
                if (position == 3) {
                    iniResult(mInfo);
                }
            }
        }
    };


    private void initRunnable() {
        // A single thread runs the four tasks one after another, so the bars fill in order.
        // shutdown lets the queued tasks finish but accepts no more.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        for (int num = 0; num < 4; num++) {
            executorService.execute(new ProgressRunnable(num));
        }
        executorService.shutdown();
    }

    class ProgressRunnable implements Runnable {
        private int num;

        public ProgressRunnable(int num) {
            this.num = num;
        }

        @Override
        public void run() {
            // Each loop adds 5 and sleeps 100 ms, so an item sends 20 messages over about 2 s and
            // ends at exactly 100, about 8 s for all four. Clearing isstar ends the loop early,
            // leaving the bar short of 100.
            int i = 0;
            while (i < 100 && isstar) {
                i += 5;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                msg.arg1 = i;
                msg.arg2 = num;
                Loger.i("----runnable---" + i);
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
