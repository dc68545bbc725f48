/*
 * Shows one day's driving: a date switcher, the day's score and level, a list of trips and a
 * gold-coin reward flow. loadData creates the presenter and fetches today. The date arrows move
 * current_time by one day, the picker sets it directly, and every fetch first clears
 * answeredPositions. The presenter reports back through the DayView methods, which need
 * onCreateView to have bound the views and built the adapter first. Once every trip has an answer,
 * the first coin image gives way to a second, and tapping that one shows a third and the reward
 * dialog.
 */
package cn.brironia.protectdriver.ui.chart.page;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.DayBean;
import cn.brironia.protectdriver.model.DayCarBean;
import cn.brironia.protectdriver.model.Result;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.widgets.DateChangeLayout;
import cn.brironia.protectdriver.widgets.PickDateViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dawndew.utils.StringUtils;

/**
 * 日出行
 */
public class DayPage extends BasePage implements DayView {
    @BindView(R.id.date_day)
    DateChangeLayout dateDay;
    @BindView(R.id.day_drive_list)
    ListView dayDriveList;
    @BindView(R.id.day_score)
    TextView dayScore;
    @BindView(R.id.day_level)
    TextView dayLevel;
    @BindView(R.id.iv_gold_coin)
    ImageView ivGoldCoin;
    @BindView(R.id.iv_gold_coin2)
    ImageView ivGoldCoin2;
    @BindView(R.id.iv_gold_coin3)
    ImageView ivGoldCoin3;
    /**
     * Inflated once and reused, so repeated onCreateView calls return the same root and bind it
     * again.
     */
    private View view;
    /**
     * Milliseconds of the day on display. Each date change moves or sets it before fetching.
     */
    private long current_time;
    private DayPresenter dayPresenter;
    private DayAdapter dayAdapter;
    /**
     * This is the same object as the adapter's items after setData, so clearing the adapter
     * empties it too. Its size is compared with answeredPositions to tell when every trip is
     * answered.
     */
    private ArrayList<DayBean> list;
    private static final String TAG = "DayPage";
    /**
     * Holds the latest answer picked on any row, "1" or "0", to be uploaded. refreshPosition gets
     * the answer each upload sent, so a later row's choice is not stored on an earlier row.
     */
    private String sound = "-1";
    private AlertDialog coinDialog = null;
    /**
     * Row positions, as strings, that have a checked answer on the current day. The contains
     * checks keep each position once, so the size counts distinct answered rows.
     */
    private List<String> answeredPositions = new ArrayList<>();

    public DayPage(BaseActivity activity, String token) {
        super(activity, token);
    }

    @Override
    public View onCreateView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (view == null) {
            view = inflater.inflate(R.layout.daypage_layout, null);
        }
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        dateDay.setOnDateChageClickListener(new DateChangeLayout.OnDateChangeClickListener() {
            @Override
            public void onDateUpClick() {
                // 24 * 3600 * 1000 is 86,400,000 ms, which is one day and fits in int before it is
                // added to the long.
                current_time = current_time + 24 * 3600 * 1000;
                String time = StringUtils.FormatMiliTime(current_time, null);
                // The stored positions belong to the old day's list, so they are dropped before
                // the new day loads.
                answeredPositions.clear();
                dayPresenter.getTodayDriveData(time, activity, token, SpUtil.getCarId(activity));


            }

            @Override
            public void onDateDownClick() {
                current_time = current_time - 24 * 3600 * 1000;
                String time = StringUtils.FormatMiliTime(current_time, null);
                answeredPositions.clear();
                dayPresenter.getTodayDriveData(time, activity, token, SpUtil.getCarId(activity));


            }

            @Override
            public void onDateClick() {
                PickDateViewUtil.showMothYearAndDayView(activity, new PickDateViewUtil.OnItemSelectListener<Date>() {
                    @Override
                    public void onSelected(Date date) {
                        current_time = date.getTime();
                        String time = StringUtils.FormatMiliTime(current_time, null);
                        answeredPositions.clear();
                        dayPresenter.getTodayDriveData(time, activity, token, SpUtil.getCarId(activity));


                    }
                });

            }
        });
        dayAdapter = new DayAdapter(activity);
        dayDriveList.setAdapter(dayAdapter);
//        点击查看明细
        dayAdapter.setOnClickMyTextView(new DayAdapter.onClickDetails() {
            @Override
            public void detailClick(int position, int travel_id) {
                dayPresenter.CheckDriveDetail(activity, token, travel_id);
            }
        });
//        选择是/否
        dayAdapter.setOnCheckedRg(new DayAdapter.OnCheckedRG() {
            @Override
            public void rgChange(View view, int positon, DayBean dayBean) {

                // The buttons are found in the row view passed in, because the adapter keeps its
                // holder private.
                RadioButton rbShi = view.findViewById(R.id.rb_shi);
                RadioButton rbFou = view.findViewById(R.id.rb_fou);

                String positionText = String.valueOf(positon);
                // Both checks run, but at most one button in a group is checked. sound therefore
                // ends as "1", "0", or unchanged when neither is checked.
                if (rbShi.isChecked()) {
                    if (!answeredPositions.contains(positionText)) {
                        answeredPositions.add(positionText);

                    }
                    sound = "1";
                }
                if (rbFou.isChecked()) {
                    if (!answeredPositions.contains(positionText)) {
                        answeredPositions.add(positionText);
                    }
                    sound = "0";
                }
                Log.d(TAG, "rbShiClick:Adapter集合条数=====" + answeredPositions.size());

                Log.d(TAG, "rbShiClick:List Size=====" + list.size());

                // Equal counts mean every row of the day has an answer. For example, with 3 trips
                // and positions 0, 1 and 2 answered, the first coin is swapped for the second.
                if (list.size() == answeredPositions.size()) {
                    ivGoldCoin.setVisibility(View.GONE);
                    ivGoldCoin2.setVisibility(View.VISIBLE);
                }
                // Only beans not yet uploaded send an answer. Rows already at "0" or "1",
                // including those checked while binding, only count toward answeredPositions.
                if (dayBean.sound.equals("-1")) {
                    dayPresenter.OnWhether(activity, token, dayBean.travel_id, sound, positon);
                }
            }
        });
        ivGoldCoin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivGoldCoin2.setVisibility(View.GONE);
                ivGoldCoin3.setVisibility(View.VISIBLE);
                initPop();
            }
        });

    }

    @Override
    public void loadData() {

        // The presenter is created here, so the date and row listeners from initView depend on
        // loadData having run.
        dayPresenter = new DayPresenter(this);
        current_time = System.currentTimeMillis();
        String time = StringUtils.FormatMiliTime(current_time, null);
        answeredPositions.clear();
        dayPresenter.getTodayDriveData(time, activity, token, SpUtil.getCarId(activity));
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    //返回当天的行程信息
    @Override
    public void returnDayDriveData(DayCarBean dayCarBean) {
        // Same bands as the rows. For example, 72 gets the middle label.
        double scroe = dayCarBean.score;
        dayScore.setText(scroe + "");
        if (scroe >= 90) {
            dayLevel.setText("好");
        } else if (scroe >= 70 && scroe < 90) {
            dayLevel.setText("中");
        } else if (scroe < 70) {
            dayLevel.setText("差");
        }
        // clearAll empties the previous day's list in place before the new list is stored by
        // reference.
        list = dayCarBean.list;
        dayAdapter.clearAll();
        dayAdapter.setData(list);
    }

    //改变时间
    @Override
    public void setTime(String time) {
        dateDay.setDateText(time);
    }

    @Override
    public void returnResult(Result result) {

        // A score of 1 toggles the dialog. initPop builds it on first use; after that it is shown
        // if hidden and dismissed if showing.
        if (result.score == 1) {
            if (coinDialog != null) {
                if (!coinDialog.isShowing()) {
                    coinDialog.show();
                } else {
                    coinDialog.dismiss();
                }

            } else {
                initPop();
            }

        }
    }

    @Override
    public void returnNone() {

        dayScore.setText("");
        dayLevel.setText("");
        // The adapter gets a new empty list. When a day was loaded earlier, clearAll has already
        // emptied the object the list field shares with the adapter.
        ArrayList<DayBean> list = new ArrayList<>();
        dayAdapter.clearAll();
        dayAdapter.setData(list);
    }

    // 提交成功刷新position
    @Override
    public void refreshPosition(int position, String sound) {


        // Writes the answer this row's upload sent into the bean at that position.
        dayAdapter.refreshPosition(position, sound);
    }


    /**
     * Builds a new dialog on each call and stores it in coinDialog. show runs first because an
     * alert dialog installs its own layout when first shown, which would replace content set
     * earlier.
     */
    private void initPop() {
        coinDialog = new AlertDialog.Builder(activity, R.style.sign_dialog_style).create();
        coinDialog.show();
//        设定好弹窗的布局
        View coinWindow = activity.getLayoutInflater().inflate(R.layout.popwindow_tags_layout, null);
        ImageView deleteIV = coinWindow.findViewById(R.id.iv_delete);
        TextView tvCoinCount = coinWindow.findViewById(R.id.tv_coin_count);
        tvCoinCount.setText("恭喜获得2个金币");
//      点击关闭按钮关闭弹窗
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinDialog.dismiss();

            }

        });
        Window window = coinDialog.getWindow();
        //  设置内容
        window.setContentView(coinWindow);
        WindowManager.LayoutParams p = window.getAttributes();
        //设置宽度
        p.width = 900;
        //设置高度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        //居中显示
        window.setGravity(Gravity.CENTER);
        coinDialog.setContentView(coinWindow);
    }


}
