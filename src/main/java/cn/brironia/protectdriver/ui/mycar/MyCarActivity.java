/*
 * Hosts the car screens. It binds the title bar, reads the stored car id and places a
 * MyCarFragment, wired to a MyCarPresenter, in frame_mycar. Fragments call back into it to set the
 * middle and right title text and to push further screens with switchView. The left title view
 * works as back, and the analytics agent is told of each resume and pause.
 */
package cn.brironia.protectdriver.ui.mycar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.mycar.data.MyCarSource;
import cn.brironia.protectdriver.ui.server.SettingActivity;
import cn.brironia.protectdriver.util.SpUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts the car screens inside frame_mycar. The first fragment is added without a back stack
 * entry, and later ones come through switchView. On recreation the restored fragments are kept.
 */
public class MyCarActivity extends BaseActivity {
    @BindView(R.id.tv_title_mid)
    TextView tvTitleMid;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.frame_mycar)
    FrameLayout frameMycar;
    /**
     * Read once in onCreate from SpUtil and handed to the first fragment; switching cars later
     * happens inside the fragment.
     */
    private String car_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar);
        // Must follow setContentView, since the binder looks the views up in the inflated layout.
        ButterKnife.bind(this);

        car_id = SpUtil.getCarId(mContext);
        tvTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //添加我的爱车页面
        if (savedInstanceState == null) {
            MyCarFragment fragment = MyCarFragment.newInstance(token, car_id);
            // The presenter registers itself on the fragment through setPresenter, so the new
            // object need not be kept.
            new MyCarPresenter(fragment, new MyCarSource(this));
            getSupportFragmentManager().beginTransaction().add(R.id.frame_mycar, fragment).commit();
        } else {
            // The fragment manager has restored the fragments, but not their presenters, which
            // must be set before the views are made and the fragments resume.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof MyCarFragment) new MyCarPresenter((MyCarFragment) f, new MyCarSource(this));
                if (f instanceof TraceFragment) new TracePresenter((TraceFragment) f, new MyCarSource(this));
            }
        }


    }

    /**
     * Adds the new fragment on top of the current one and records the step on the back stack, so
     * the left back view pops it and the fragment below shows again. commitAllowingStateLoss lets
     * this run after state was saved, but the change is then lost if the activity is recreated.
     */
    public void switchView(Fragment fragment){
        getSupportFragmentManager().beginTransaction().
                add(R.id.frame_mycar, fragment).addToBackStack(null).commitAllowingStateLoss();

    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }

    public void setRightVisible(boolean visible){
        if (visible){
            tvTitleRight.setVisibility(View.VISIBLE);
        }else{
            tvTitleRight.setVisibility(View.GONE);
        }
    }

    public void setRightTitle(String right){
        tvTitleRight.setText(right);
        // Each call sets the red color again and replaces the listener with one that opens
        // SettingActivity, passing the token.
        tvTitleRight.setTextColor(getResources().getColor(R.color.red));
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startActivity(SettingActivity.class, "token", token);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
