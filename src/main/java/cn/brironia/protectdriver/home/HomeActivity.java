/*
 * Hosts the app's home screen, where the launch intent's token decides between visitor mode and
 * logged-in mode. onCreate wires the views, a HomePresenter backed by HomeSource, and an EventBus
 * subscription. For logged-in users it fetches content, asks for the phone-state and notification
 * permissions, checks today's sign-in state, and, on the first run of the day per account, uploads
 * yesterday's foreground time for this package. The presenter calls back through the
 * HomeContract.View methods to update the title bar, message icon and avatar. Feature tiles open
 * other screens only when a stored feature flag and the car-binding state allow it.
 */
package cn.brironia.protectdriver.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.data.HomeSource;
import cn.brironia.protectdriver.home.data.TitleImageEvent;
import cn.brironia.protectdriver.ui.carbon.CarbonActivity;
import cn.brironia.protectdriver.ui.chart.EvaluateActivity;
import cn.brironia.protectdriver.ui.login.LoginActivity;
import cn.brironia.protectdriver.ui.message.MsgMainActivity;
import cn.brironia.protectdriver.ui.mycar.MyCarActivity;
import cn.brironia.protectdriver.ui.rank.RankActivity;
import cn.brironia.protectdriver.ui.server.SecurityActivity;
import cn.brironia.protectdriver.ui.sign.SignActivity;
import cn.brironia.protectdriver.ui.user.UserActivity;
import cn.brironia.protectdriver.util.AppUsageUtil;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.dawndew.utils.Loger;
import me.dawndew.utils.ToastUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity implements HomeContract.View {
    private long mCurrentTime;
    HomeContract.Presenter mPresenter;
    /**
     * Log tag for the Log.d and Log.e calls in this class; some calls use literal tags instead.
     */
    private final static String TAG = "HomeActivity";
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_mycar)
    TextView tvMycar;
    @BindView(R.id.tv_monitor)
    TextView tvMonitor;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_carbon)
    TextView tvCarbon;
    @BindView(R.id.tv_behavior)
    TextView tvBehavior;
    @BindView(R.id.tv_left_title_home)
    TextView tvLeftTitleHome;
    @BindView(R.id.tv_right_title_home)
    TextView tvRightTitleHome;

    @BindView(R.id.iv_msg_title_home)
    ImageView ivMsgTitleHome;

    @BindView(R.id.tv_sign)
    TextView tvSign;

    @BindView(R.id.iv_title_home)
    CircleImageView ivTitleHome;

    /**
     * Starts true and is cleared by the first onResume, so isFirst() reports true only while the
     * activity is still being created. It is volatile because other threads may read it through
     * isFirst().
     */
    private volatile boolean isfirst = true;
    /**
     * Holds drawable resource ids, not file paths; initBanner fills it and hands it to the banner.
     */
    ArrayList<Integer> imagePath = new ArrayList<>();
    /**
     * Assigned in onCreate before isTodayFirstLogin runs, because queryUsageStats dereferences it.
     */
    private UsageStatsManager mUsageStatsManager;
    /**
     * Today's date as yyyy-MM-dd, set by isTodayFirstLogin and also saved as the last login day.
     */
    private String todayTime;


    //手机识别码权限
    public static final int READ_PHONE_STATE = 1;
    /**
     * The permission set passed to EasyPermissions; READ_PHONE_STATE is the request code for that
     * prompt.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters: views must be bound before setShowLogin touches them, the token
        // must be read before any isVisitor check, and the presenter must exist before
        // getMainContent is called.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        token = getIntent().getStringExtra("token");
        Log.i("22222", "home token==" + (token != null));
        // A missing token extra means visitor mode, which shows only the login title.
        setShowLogin(isVisitor());
        initBanner();
        mPresenter = new HomePresenter(this, new HomeSource(this));
        // Runs in both visitor and logged-in mode, before any usage query is made.
        AppUsageUtil.checkUsageStateAccessPermission(mContext);
        mUsageStatsManager = (UsageStatsManager) this.getSystemService(this.USAGE_STATS_SERVICE);
        if (!isVisitor()) {
            mPresenter.getMainContent(token);
            mPresenter.getBannerContent(token);
        }
        if (!isVisitor()) {
            requestPermissions();
            // Reads mUsageStatsManager, so this call must come after the assignment above.
            isTodayFirstLogin();
            getSignDays(token);
        }
        // Registered last; because onTitleImageevent is sticky, a TitleImageEvent posted earlier
        // is delivered right here, and by then mPresenter and the token are already set.
        EventBus.getDefault().register(this);
    }


    private void ShowTips() {

    }

    /**
     * Asks the sign endpoint for today's state and reads top.is_sign from the reply. A value of 1
     * opens the sign dialog; any other value only logs that today is already signed. Malformed
     * JSON is printed and no dialog is shown; a network failure shows a toast.
     */
    public void getSignDays(String token) {
        HttpParams params = new HttpParams("token", token);
        ApiUtil.get(mContext, "&app=sign", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                    JSONObject jsonObject = object.getJSONObject("top");
                    int sign = jsonObject.getInt("is_sign");
                    if (sign == 1) initPop();
                    else {
                        Log.d(TAG, "onSuccess: 今天已经签过到了!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the daily sign dialog. show() runs before the custom view is set, so the view
     * replaces the layout AlertDialog installs on first show. The width is a fixed 900 pixels and
     * the height wraps the content.
     */
    private void initPop() {
        AlertDialog signDialog;
        signDialog = new AlertDialog.Builder(this, R.style.sign_dialog_style).create();
        signDialog.show();
        LayoutInflater inflater = getLayoutInflater();
        View coinWindow = inflater.inflate(R.layout.home_dialog_layout, null);
        TextView tvText = (TextView) coinWindow.findViewById(R.id.tv_text);
        ImageView ivSign = (ImageView) coinWindow.findViewById(R.id.iv_sign);
        ivSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the sign click with the same token. On success the button image and text
                // change to the claimed state, and the dialog stays open until the close icon is
                // tapped.
                HttpParams params = new HttpParams("token", token);
                ApiUtil.post(mContext, "&app=sign&act=click", params, new ApiUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        ivSign.setImageDrawable(getResources().getDrawable(R.drawable.btn_sign_success));
                        tvText.setText("今日已成功领取1金币");

                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        TextView tvSee = (TextView) coinWindow.findViewById(R.id.tv_see);
        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same gate as the behavior tile in onClick: a drive flag of "0" means
                // the feature is closed; otherwise the account needs a bound car before
                // EvaluateActivity opens.
                boolean noCar = SpUtil.isNocar(mContext);
                String drive = SpUtil.getDrive(mContext);
                if ("0".equals(drive)) {
                    ToastUtil.show(mContext, "该功能暂未开放");
                } else {
                    if (noCar) {
                        ToastUtil.show(mContext, "当前账户尚未绑定车辆");
                    } else
                        startActivity(EvaluateActivity.class, "token", token);
                }

            }
        });

        ImageView ivClose = (ImageView) coinWindow.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signDialog.dismiss();
            }
        });

        Window window = signDialog.getWindow();
        // The view is set on the window and again on the dialog; the layout params below take
        // effect only after both.
        window.setContentView(coinWindow);
        final WindowManager.LayoutParams p = window.getAttributes();
        p.width = 900;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);
        signDialog.setContentView(coinWindow);
    }


    /**
     * If READ_PHONE_STATE is already granted, only the notification check runs. Otherwise the
     * system prompt is requested with code READ_PHONE_STATE and the notification check runs right
     * after, without waiting for the answer.
     */
    public void requestPermissions() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            initNotification();
            // Have permission, do the thing!
            Log.d(TAG, "requestPermissions: 已经获取到了手机识别码权限!");
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "请求手机识别码权限,全程语音播报车辆状况",
                    READ_PHONE_STATE, permissions);
            initNotification();
        }
    }

    //通知权限的接口
    private void initNotification() {
        // areNotificationsEnabled reflects the app-level notification switch. When it is off, a
        // dialog explains why; "去打开" jumps to settings and cancel does nothing.
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        boolean isEnabled = notification.areNotificationsEnabled();
        if (isEnabled) {
            Log.d(TAG, "initNotification: 已经打开了通知!");
        } else {
            //弹框说明用意,并且申请权限
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle("权限申请");
            builder.setMessage("护驾宝需要您打开通知,第一时间通知您预警情况.");
            builder.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OpenNotification();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * First tries the app-details settings action with the "app_package" and "app_uid" extras and
     * no data URI. If startActivity throws, it retries the same action with a package: URI for
     * this app.
     */
    private void OpenNotification() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            //出现异常则跳转到应用详情页面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }


    /**
     * The three drawables cycle every 5000 ms with a depth-page transition, and a circle indicator
     * is centered at the bottom. The click listener accepts taps but does nothing with them.
     */
    private void initBanner() {
        imagePath.add(R.mipmap.banner_one);
        imagePath.add(R.mipmap.banner_two);
        imagePath.add(R.mipmap.banner_three);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imagePath);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Loger.d("首页启动");
        // Every resume, including the first, clears isfirst, and logged-in users get a fresh
        // main-content request on each return to this screen.
        isfirst = false;
        if (!isVisitor()) {
            mPresenter.getMainContent(token);
        }
        // Paired with MobclickAgent.onPause in onPause so analytics can measure the session.
        MobclickAgent.onResume(this);
    }

    /**
     * Overridden with an empty body, so the base class cannot set a title on this screen.
     */
    @Override
    protected void setTitle(String title) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register at the end of onCreate so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isVisitor() {
        // Visitor status depends only on whether the launch intent carried a token; it is not
        // re-checked later.
        return token == null;
    }

    @Override
    public boolean isFirst() {
        return isfirst;
    }

    @Override
    public void setShowLogin(boolean showLogin) {
        // Visitors see only the left title, which opens login. Logged-in users get the avatar,
        // which opens UserActivity with the token, and the right title, which opens
        // MsgMainActivity.
        if (showLogin) {//显示登陆标题
            ivTitleHome.setVisibility(View.GONE);
            tvRightTitleHome.setVisibility(View.GONE);
            tvLeftTitleHome.setVisibility(View.VISIBLE);
            tvLeftTitleHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(LoginActivity.class, null, null);
                }
            });
        } else {//不显示登陆标题
            ivTitleHome.setVisibility(View.VISIBLE);
            tvLeftTitleHome.setVisibility(View.GONE);
            tvRightTitleHome.setVisibility(View.VISIBLE);
            ivTitleHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(UserActivity.class, "token", token);
                }
            });
            tvRightTitleHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MsgMainActivity.class);
                }
            });
        }
    }

    @Override
    public void setMsgIcon(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden icon takes up no space in the title bar.
        if (visible) {
            ivMsgTitleHome.setVisibility(View.VISIBLE);
        } else {
            ivMsgTitleHome.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadheadView(String url) {
        // Loads the avatar URL with Picasso and shows R.mipmap.user if loading fails.
        Picasso.with(this).load(url).error(R.mipmap.user).into(ivTitleHome);
    }

    @Override
    public void setTotalEarn(String num) {
    }

    @Override
    public void setBannerText(List<String> banners) {
        banners.size();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending callback for runnable on mHandler, but only for logged-in users.
        if (token != null) {
            if (runnable != null) {
                mHandler.removeCallbacks(runnable);
            }
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        // Replaces the presenter created in onCreate with whatever instance the caller supplies.
        mPresenter = presenter;
    }

    /**
     * Set once from the launch intent; every request and every child screen launch uses it.
     */
    String token;


    private Handler mHandler = new Handler();
    Runnable runnable;

    /**
     * Every tile goes to login in visitor mode. Otherwise the checks run in a fixed order: a
     * feature flag of "0" from SpUtil gives "not open yet", then an unbound car gives "no car
     * bound", and only then does the screen open with the token. noCar is read once per click.
     */
    @OnClick({R.id.tv_mycar, R.id.tv_monitor, R.id.tv_rank, R.id.tv_carbon, R.id.tv_behavior, R.id.tv_sign})
    public void onClick(View view) {
        if (token == null) {
            startActivity(LoginActivity.class, null, null);
        } else {
            boolean noCar = SpUtil.isNocar(mContext);
            Loger.d("--isnocar", noCar + "");
            switch (view.getId()) {
                case R.id.tv_mycar:
                    String car = SpUtil.getCar(mContext);
                    if ("0".equals(car)) {
                        ToastUtil.show(this, "该功能暂未开放");
                    } else {
                        if (noCar) {
                            ToastUtil.show(this, "当前账户尚未绑定车辆");
                        } else
                            startActivity(MyCarActivity.class, "token", token);
                    }
                    break;
                case R.id.tv_monitor:
                    String intelligence = SpUtil.getIntelligence(mContext);
                    if ("0".equals(intelligence)) {
                        ToastUtil.show(this, "该功能暂未开放");
                    } else {
                        if (noCar) {
                            ToastUtil.show(this, "当前账户尚未绑定车辆");
                        } else
                            startActivity(SecurityActivity.class, "token", token);
                    }
                    break;
                case R.id.tv_rank:
                    String ranking = SpUtil.getRanking(mContext);
                    if ("0".equals(ranking)) {
                        ToastUtil.show(this, "该功能暂未开放");
                    } else {
                        if (noCar) {
                            ToastUtil.show(this, "当前账户尚未绑定车辆");
                        } else
                            startActivity(RankActivity.class, "token", token);
                    }
                    break;
                case R.id.tv_carbon:
                    String carbon = SpUtil.getCarbon(mContext);
                    if ("0".equals(carbon)) {
                        ToastUtil.show(this, "该功能暂未开放");
                    } else {
                        if (noCar) {
                            ToastUtil.show(this, "当前账户尚未绑定车辆");
                        } else
                            startActivity(CarbonActivity.class, "token", token);
                    }
                    break;
                case R.id.tv_behavior:
                    String drive = SpUtil.getDrive(mContext);
                    if ("0".equals(drive)) {
                        ToastUtil.show(this, "该功能暂未开放");
                    } else {
                        if (noCar) {
                            ToastUtil.show(this, "当前账户尚未绑定车辆");
                        } else
                            startActivity(EvaluateActivity.class, "token", token);
                    }
                    break;
                case R.id.tv_sign:
                    String sign = SpUtil.getSign(mContext);
                    if ("0".equals(sign)) {
                        ToastUtil.show(this, "该功能暂未开放");
                    } else {
                        if (noCar) {
                            ToastUtil.show(this, "当前账户尚未绑定车辆");
                        } else
                            startActivity(SignActivity.class, "token", token);
                    }
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-back exit: the first press, or one more than 2000 ms after the last toast, shows
        // a toast and records the time, and a press within 2000 ms ends the process. Example: with
        // exitTime at 10000, a press at 11500 (1500 ms later) exits, while one at 12500 only shows
        // the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long exitTime = 0;
    /**
     * In this class it is read only inside a log message.
     */
    private boolean isShow = true;
    private int index = 0;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void isTodayFirstLogin() {
        // Uses three preference files: LastLoginTime holds the last day as text, phone_val holds
        // the current account key, and phone maps each account key to whether it has been
        // recorded.
        SharedPreferences LastLoginTime = getSharedPreferences("LastLoginTime", MODE_PRIVATE);
        SharedPreferences phone_val = getSharedPreferences("phone_val", MODE_PRIVATE);
        SharedPreferences phone = getSharedPreferences("phone", MODE_PRIVATE);
        String lastTime = LastLoginTime.getString("LoginTime", "");
        String Phone_Val = phone_val.getString("phone_val", "");
        Log.d(TAG, "isTodayFirstLogin:Phone_Val===========" + Phone_Val);
        boolean IsShow = phone.getBoolean(Phone_Val, false);
        Log.d(TAG, "isTodayFirstLogin:IsShow=======" + IsShow);
        // The stored and current dates are compared as text, so this pattern must match the one
        // saveLoginTime receives. Both use the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        todayTime = df.format(new Date());
        //如果登陆时间不是当天或者该账号尚未记录
        if (!lastTime.equals(todayTime) || !IsShow) {
            Log.d(TAG, "首次登录:IsShow=======fewqf" + isShow);
            //将当日的时间存储起来
            saveLoginTime(todayTime);
            //将账号记录下来
            SharedPreferences.Editor edit = getSharedPreferences("phone", MODE_PRIVATE).edit();
            edit.putBoolean(Phone_Val, true);
            edit.apply();
            Log.e("date", lastTime);
            Log.e("todayDate", todayTime);
            // Captured here because queryUsageStats measures its window back from this instant.
            mCurrentTime = System.currentTimeMillis();
            try {
                queryUsageStats();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "isTodayFirstLogin:IsShowS==" + IsShow);
            Log.e("Time不是当日首次登陆", lastTime);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void queryUsageStats() throws ParseException {

        // Both formatters are used only to build values that the loop below never sends.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfres = new SimpleDateFormat("HH:mm:ss");

        Log.d(TAG, "queryUsageStats:执行2 ");
        // 查询前一天同一时刻之前一分钟内的使用记录
        List<UsageStats> usageStatsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, mCurrentTime - 86400000 - 1 * 60 * 1000, mCurrentTime - 86400000);
        Log.d(TAG, "queryUsageStats:执行3==" + usageStatsList.size());
        for (int i = 0; i < usageStatsList.size(); i++) {
            Log.d(TAG, "queryUsageStats: 执行4");
            String pck = usageStatsList.get(i).getPackageName();
            String first_stamp = sdf.format(usageStatsList.get(i).getFirstTimeStamp());
            String last_stamp = sdf.format(usageStatsList.get(i).getLastTimeStamp());
            String lastuser_stamp = sdf.format(usageStatsList.get(i).getLastTimeUsed());
            String TotalValues = sdfres.format(usageStatsList.get(i).getTotalTimeInForeground());


            // Only the first entry for this app's own package is used. Its total foreground time
            // in milliseconds is sent with yesterday's date, and the loop stops there.
            if (pck.equals("cn.brironia.protectdriver")) {

                Log.d(TAG, "queryUsageStats:转换前秒==" + usageStatsList.get(i).getTotalTimeInForeground());

                Log.d(TAG, "昨日使用时间总长=" + formatLongToTimeStr(usageStatsList.get(i).getTotalTimeInForeground()));
                HttpTotalTime(token, getYesterday(), String.valueOf(usageStatsList.get(i).getTotalTimeInForeground()));
                break;
            }
            Log.d(TAG, "queryUsageStats: 无记录");
        }
    }

    /**
     * Posts to the app_runtimes action. The URL is the host from ApiUtil.initHost followed by the
     * same action suffix, and the times value is a decimal millisecond string. An error shows a
     * toast; a response is only logged.
     */
    private void HttpTotalTime(String token, String yesterday, String foregroundMillis) {
        Log.d(TAG, "HttpTotalTime:时长参数1==" + (token != null));
        Log.d(TAG, "HttpTotalTime:时长参数2==" + yesterday);
        Log.d(TAG, "HttpTotalTime:时长参数3==" + foregroundMillis);

        OkHttpUtils
                .post()//
                .url(ApiUtil.initHost(this, "&app=city&act=app_runtimes") + "&app=city&act=app_runtimes")//
                .addParams("token", token)//
                .addParams("date", yesterday)//
                .addParams("times", foregroundMillis)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(HomeActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "onResponse:添加响应时长==" + response.toString());

                    }
                });

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    // 将状态栏背景设置为白色
    private void setWhiteStatusBar() {
        // requestFeature must run before a content view is set, so this works only if called ahead
        // of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }


    @Subscribe(sticky = true)
    public void onTitleImageevent(TitleImageEvent event) {
        // Refreshes the main content only when the event reports success and a token exists.
        if (event.isOk && !isVisitor())
            mPresenter.getMainContent(token);
        // Clears every sticky event on the default bus, not just TitleImageEvent, so none of them
        // reaches a later subscriber.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 保存登录日期
     *
     * @param loginTime
     */
    private void saveLoginTime(String loginTime) {
        // Uses the same file and key that isTodayFirstLogin reads back for its date comparison.
        SharedPreferences msharedPreferences = getSharedPreferences("LastLoginTime",
                MODE_PRIVATE);
        SharedPreferences.Editor medtior = msharedPreferences.edit();
        medtior.putString("LoginTime", loginTime);
        medtior.apply();
    }


    /**
     * Splits whole seconds into hours, minutes and seconds; leftover milliseconds are dropped.
     * Example: 3,725,000 ms gives 3725 s, then 62 min and 5 s, then 1 h and 2 min, so the result
     * is "01:02:05".
     */
    private String formatLongToTimeStr(Long millis) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        second = millis.intValue() / 1000;

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return (twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second));
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private String twoDigits(int data) {
        if (data < 10) {
            return 0 + "" + data;
        }
        return data + "";
    }

    //获取前一天的日期
    private String getYesterday() {

        Calendar cal = Calendar.getInstance();

        // Calendar.add rolls the month and year as needed, so on the first of a month this yields
        // the last day of the previous month.
        cal.add(Calendar.DATE, -1);

        // Uses the same yyyy-MM-dd pattern and default time zone as the login-day check, so the
        // uploaded date matches the stored day format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(cal.getTime());
    }


}
