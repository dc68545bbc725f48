/*
 * Runs login, registration and password reset on one screen through one presenter: setMode decides
 * which fields, hint and labels show, and onClick sends each button to the presenter call that
 * matches the current mode. The presenter field is assigned only in setPresenter, so it stays null
 * unless the InPresenter built in onCreate calls it. The sendingCode flag lets showProgress tell a
 * code request, shown as a countdown on the code button, from every other request, shown with the
 * dialog.
 */
package cn.brironia.protectdriver.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;
import cn.brironia.protectdriver.model.User;
import cn.brironia.protectdriver.ui.login.data.LoginInSource;
import cn.brironia.protectdriver.util.MyApp;
import cn.brironia.protectdriver.widgets.CountText;

import me.dawndew.utils.ToastUtil;

/**
 * Log in, register and reset the password on one screen. The tabs switch which fields show: the
 * phone and password fields are shared, so after a registration or a reset the user switches to
 * the login tab and logs in with the same entries.
 */
public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {
    /**
     * The mode values double as indices into tabs, so their order must match the tab array built
     * in onCreate.
     */
    private static final int MODE_LOGIN = 0;
    private static final int MODE_REGIST = 1;
    private static final int MODE_REGET = 2;

    private TextView tvTitleMid;
    private TextView[] tabs;
    private EditText etPhone;
    private EditText etPwd;
    private View llCode;
    private EditText etCode;
    private TextView tvCode;
    private Button btnLogin;

    private LoginContract.Presenter presenter;
    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private CountText countText;
    private int mode = MODE_LOGIN;
    /**
     * True only while a code request is being handed to the presenter. Its progress is the
     * countdown on the code button instead of the dialog.
     */
    private boolean sendingCode;

    /**
     * All views are looked up before setMode, which reads tabs, llCode, the fields and the title
     * view.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tvTitleMid = (TextView) findViewById(R.id.tv_title_mid);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_login_tab_in),
                (TextView) findViewById(R.id.tv_login_tab_regist),
                (TextView) findViewById(R.id.tv_login_tab_reget)};
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etPwd = (EditText) findViewById(R.id.et_login_pwd);
        llCode = findViewById(R.id.ll_login_code);
        etCode = (EditText) findViewById(R.id.et_login_code);
        tvCode = (TextView) findViewById(R.id.tv_login_code);
        btnLogin = (Button) findViewById(R.id.btn_login);

        findViewById(R.id.tv_title_left).setOnClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        tvCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        // The new presenter object is not stored here; only setPresenter fills the field.
        new InPresenter(new LoginInSource(this), this);
        setMode(MODE_LOGIN);
    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.tv_login_tab_in:
                setMode(MODE_LOGIN);
                break;
            case R.id.tv_login_tab_regist:
                setMode(MODE_REGIST);
                break;
            case R.id.tv_login_tab_reget:
                setMode(MODE_REGET);
                break;
            // The flag is true only during the synchronous presenter call, so a showProgress made
            // inside that call starts the countdown, while one made after it returns opens the
            // dialog. Any mode other than register asks for the reset code.
            case R.id.tv_login_code:
                sendingCode = true;
                if (mode == MODE_REGIST) {
                    presenter.auth_regist(buildUser());
                } else {
                    presenter.auth_reget(buildUser());
                }
                sendingCode = false;
                break;
            case R.id.btn_login:
                if (mode == MODE_LOGIN) {
                    presenter.loginIn(buildUser());
                } else if (mode == MODE_REGIST) {
                    presenter.regist(buildUser());
                } else {
                    presenter.reget(buildUser());
                }
                break;
        }
    }

    /**
     * For example setMode(MODE_REGET) colours tab 2 green and the others grey, shows the code row,
     * asks for a new password and labels the button 确定. Only errors are cleared; the typed texts
     * stay, since the flows share the fields.
     */
    private void setMode(int mode) {
        this.mode = mode;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == mode ? Color.parseColor("#9ADB56") : Color.parseColor("#666666"));
        }
        llCode.setVisibility(mode == MODE_LOGIN ? View.GONE : View.VISIBLE);
        etPwd.setHint(mode == MODE_REGET ? "请输入新密码" : "请输入密码");
        etPhone.setError(null);
        etPwd.setError(null);
        etCode.setError(null);
        if (mode == MODE_LOGIN) {
            setTitle("登录");
            btnLogin.setText("登录");
        } else if (mode == MODE_REGIST) {
            setTitle("注册");
            btnLogin.setText("注册");
        } else {
            setTitle("找回密码");
            btnLogin.setText("确定");
        }
    }

    /**
     * The code is null when its field is empty, which LoginInSource.checkAuth reports.
     */
    private User buildUser() {
        String account = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String auth = etCode.getText().toString().trim();
        // Input is trimmed, so a phone typed with surrounding spaces is sent without them; a code
        // that is empty after trimming becomes null.
        return new User(account, pwd, auth.length() > 0 ? auth : null);
    }

    @Override
    public void showProgress() {
        if (sendingCode) {
            // 60 * 1000 ms in steps of 1000 ms gives sixty one-second ticks on the code button.
            countText = new CountText(tvCode, 60 * 1000, 1000);
            countText.start();
            return;
        }
        super.showProgress();
    }

    @Override
    public void showAccountError(String tip) {
        etPhone.setError(tip);
        etPhone.requestFocus();
    }

    @Override
    public void showPwdError(String tip) {
        etPwd.setError(tip);
        etPwd.requestFocus();
    }

    /**
     * There is no separate confirmation field, so this error lands on the password field too.
     */
    @Override
    public void showPwdConfError(String tip) {
        etPwd.setError(tip);
        etPwd.requestFocus();
    }

    @Override
    public void showAuthError(String tip) {
        etCode.setError(tip);
        etCode.requestFocus();
    }

    @Override
    public void showSuccess(String tip) {
        // Closes the dialog opened by showProgress before the tip appears.
        disProgress();
        ToastUtil.show(this, tip);
    }

    @Override
    public void jumpToHome(String token) {
        // Other tracked activities are cleared before home starts, and this one finishes after it;
        // the token travels as the 'token' extra.
        MyApp.getInstance().clearActivities();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("token", token);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isActive() {
        // Turns false as soon as finish() has been called, even before onDestroy.
        return !isFinishing();
    }

    @Override
    public void setPresenter(@NonNull LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countText != null) {
            // Stops the ticking so it no longer writes to tvCode after the screen is gone.
            countText.cancel();
        }
    }
}
