/*
 * Screen with a main security switch plus five switches, each tied to a server field name: tow,
 * pullout_obd, speed, vibrate and engine_on. onCreate shows the main switch using the locally
 * stored monitor flag. Each onResume makes the activity the checked-change listener of all six
 * switches and fetches the current settings through SecuritySource to set them. Any later change
 * to a switch runs onCheckedChanged, which sends that switch's field name and 0 or 1 through
 * setEachToggle. Page analytics are reported on resume and pause.
 */
package cn.brironia.protectdriver.ui.server;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.SecurityBaseInfo;
import cn.brironia.protectdriver.ui.server.data.SecuritySource;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.widgets.SwitchButton;

import com.umeng.analytics.MobclickAgent;

public class SecurityActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.tv_title_left)
    View viewLeftBackTitle;
    @BindView(R.id.tv_title_mid)
    TextView tvCenterBackTitle;
    @BindView(R.id.sb_security_main)
    SwitchButton sbSecurityMain;
    @BindView(R.id.sb_security_drag)
    SwitchButton sbSecurityDrag;
    @BindView(R.id.sb_security_out)
    SwitchButton sbSecurityOut;
    @BindView(R.id.sb_security_voice)
    SwitchButton sbSecurityVoice;
    @BindView(R.id.sb_security_vibrate)
    SwitchButton sbSecurityVibrate;
    @BindView(R.id.sb_security_start)
    SwitchButton sbSecurityStart;
    /**
     * Starts as true, but onCreate replaces it with the stored flag before it is first used.
     */
    private boolean isMonitor=true;
    /**
     * Created in onCreate, before onResume first calls init, so init can rely on it.
     */
    private SecuritySource mSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        ButterKnife.bind(this);
        // The stored flag gives the main switch a state right away; the server value applied in
        // initView can override it later.
        isMonitor = SpUtil.isMonitor(this);
        sbSecurityMain.setChecked(isMonitor);
        tvCenterBackTitle.setText(R.string.tv_monitor);
        mSource = new SecuritySource(this);
    }

    @Override
    protected void setTitle(String title) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
        MobclickAgent.onResume(this);
    }

    /**
     * Runs on every resume, so the switches are refreshed from the server each time the screen
     * comes back to the front. Start and failure events are ignored, which leaves the current
     * switch states as they are.
     */
    private void init() {
        sbSecurityMain.setOnCheckedChangeListener(this);
        sbSecurityOut.setOnCheckedChangeListener(this);
        sbSecurityDrag.setOnCheckedChangeListener(this);
        sbSecurityVoice.setOnCheckedChangeListener(this);
        sbSecurityVibrate.setOnCheckedChangeListener(this);
        sbSecurityStart.setOnCheckedChangeListener(this);

        mSource.getSecurityBaseInfo(token,new ContentCallback<SecurityBaseInfo>(){
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SecurityBaseInfo securityInfo) {
                initView(securityInfo);
            }
            @Override
            public void onFail() {

            }

        });

    }
    /**
     * Each server flag maps to one switch: 1 checks it, 0 unchecks it, and any other value leaves
     * it as it was. For example, tow=1 checks the drag switch, while tow=2 changes nothing.
     */
    private void initView(SecurityBaseInfo info) {
        disProgress();
        if (info.all_state==1){
            sbSecurityMain.setChecked(true);
        }else if (info.all_state==0){
            sbSecurityMain.setChecked(false);
        }
        if (info.list.vibrate==1){
            sbSecurityVibrate.setChecked(true);
        }else if (info.list.vibrate==0){
            sbSecurityVibrate.setChecked(false);
        }
        if (info.list.tow==1){
            sbSecurityDrag.setChecked(true);
        }else if (info.list.tow==0){
            sbSecurityDrag.setChecked(false);
        }
        if (info.list.pullout_obd==1){
            sbSecurityOut.setChecked(true);
        }else if (info.list.pullout_obd==0){
            sbSecurityOut.setChecked(false);
        }
        if (info.list.speed==1){
            sbSecurityVoice.setChecked(true);
        }else if (info.list.speed==0){
            sbSecurityVoice.setChecked(false);
        }
        if (info.list.engine_on==1){
            sbSecurityStart.setChecked(true);
        }else if (info.list.engine_on==0){
            sbSecurityStart.setChecked(false);
        }
    }

    /**
     * The main switch is registered here, but only the back title has a case, so a click on the
     * switch does nothing in this method; its state change goes through onCheckedChanged.
     */
    @OnClick({R.id.tv_title_left, R.id.sb_security_main})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
        }
    }

    /**
     * Maps the changed switch's id to its server field name, turns its current checked state into
     * 1 or 0, and sends the pair. For example, unchecking the vibrate switch sends ("vibrate", 0),
     * and the voice switch is sent as "speed". An id with no case sends nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int toggle=0;
        switch (buttonView.getId()) {
            case R.id.sb_security_drag:
                // Setting the switch to the state it already has keeps it unchanged; only toggle
                // is worked out here.
                if (sbSecurityDrag.isChecked()) {
                    sbSecurityDrag.setChecked(true);
                    toggle = 1;
                } else {
                    sbSecurityDrag.setChecked(false);
                    toggle=0;
                }
                String type = "tow";
                setEachToggle(type,toggle);
                break;
            case R.id.sb_security_main:
                if (sbSecurityMain.isChecked()) {
                    sbSecurityMain.setChecked(true);
                    toggle = 1;
                } else {
                    sbSecurityMain.setChecked(false);
                    toggle=0;
                }
                String main = "all_state";
                setEachToggle(main,toggle);
                break;
            case R.id.sb_security_out:
                if (sbSecurityOut.isChecked()) {
                    sbSecurityOut.setChecked(true);
                    toggle = 1;
                } else {
                    sbSecurityOut.setChecked(false);
                    toggle=0;
                }
                String out = "pullout_obd";
                setEachToggle(out,toggle);
                break;
            case R.id.sb_security_voice:
                if (sbSecurityVoice.isChecked()) {
                    sbSecurityVoice.setChecked(true);
                    toggle = 1;
                } else {
                    sbSecurityVoice.setChecked(false);
                    toggle=0;
                }
                String speed = "speed";
                setEachToggle(speed,toggle);
                break;
            case R.id.sb_security_vibrate:
                if (sbSecurityVibrate.isChecked()) {
                    sbSecurityVibrate.setChecked(true);
                    toggle = 1;
                } else {
                    sbSecurityVibrate.setChecked(false);
                    toggle=0;
                }
                String vibrate = "vibrate";
                setEachToggle(vibrate,toggle);
                break;
            case R.id.sb_security_start:
                if (sbSecurityStart.isChecked()) {
                    sbSecurityStart.setChecked(true);
                    toggle = 1;
                } else {
                    sbSecurityStart.setChecked(false);
                    toggle=0;
                }
                String start= "engine_on";
                setEachToggle(start,toggle);
                break;
        }
    }
    /**
     * Sends one field and value pair with the inherited token. Every callback method is empty, so
     * the switch keeps its new state whether the request succeeds or fails.
     */
    public void setEachToggle(String type, int toggle) {
        mSource.setSecurityMainEach(token, type, toggle, new ContentCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
