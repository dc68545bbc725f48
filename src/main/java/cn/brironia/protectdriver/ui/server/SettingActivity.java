/*
 * Keeps a SwitchButton in line with the stored privacy state and sends each toggle by the user to
 * SecuritySource.setSecurityMain as "1" or "0" with the token. The activity is its own change
 * listener, and the listener is detached whenever the switch is set from code, so only user
 * toggles reach the server. A successful change keeps the new position and shows a toast; a failed
 * one puts the switch back to the value read from SpUtil.isMonitor.
 */
package cn.brironia.protectdriver.ui.server;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.server.data.SecuritySource;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.widgets.SwitchButton;

import me.dawndew.utils.ToastUtil;

/**
 * Location privacy switch (the smart car status, stored as SpUtil.isMonitor once the server
 * accepts it) and the entry to PwdModifyActivity. Started with the extra "token".
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView tvTitleMid;
    private SwitchButton sbPrivacy;
    private SecuritySource mSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        tvTitleMid = (TextView) findViewById(R.id.tv_title_mid);
        sbPrivacy = (SwitchButton) findViewById(R.id.sb_setting_privacy);
        // The source gets this activity as its context; every toggle goes through this single
        // instance.
        mSource = new SecuritySource(this);
        setTitle("设置");

        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_setting_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password change screen through BaseActivity's class-based
                // startActivity.
                startActivity(PwdModifyActivity.class);
            }
        });
        // The stored state is shown before the listener is attached, so it is not sent back.
        sbPrivacy.setChecked(SpUtil.isMonitor(this));
        sbPrivacy.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For example, switching on sends "1" and switching off sends "0", each with the current
        // token.
        mSource.setSecurityMain(token, isChecked ? "1" : "0", new ContentCallback<String>() {
            @Override
            public void onStart() {
                // The progress dialog covers the whole request; both outcomes dismiss it.
                showProgress();
            }

            @Override
            public void onSuccess(String s) {
                disProgress();
                // The switch already shows the new position, so success only needs the
                // confirmation toast.
                ToastUtil.show(mContext, "设置成功");
            }

            @Override
            public void onFail() {
                disProgress();
                // Not stored: show the stored state again without sending it.
                sbPrivacy.setOnCheckedChangeListener(null);
                sbPrivacy.setChecked(SpUtil.isMonitor(mContext));
                sbPrivacy.setOnCheckedChangeListener(SettingActivity.this);
            }
        });
    }
}
