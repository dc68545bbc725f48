/*
 * Shows one message's title, content and time, taken from the MsgListInfo.MsgBean that the
 * launching intent carries under "MsgBean". onCreate inflates the layout, binds the views with
 * ButterKnife and then fills them. The title's left view works as a back button, and resume and
 * pause are reported to the Umeng analytics agent.
 */
package cn.brironia.protectdriver.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.MsgListInfo;

import com.umeng.analytics.MobclickAgent;

public class MsgDetailActivity extends BaseActivity {


    @BindView(R.id.tv_title_mid)
    TextView tvTitleMid;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title_msgdetail)
    TextView tvTitleMsgdetail;
    @BindView(R.id.tv_time_msg)
    TextView tvTimeMsg;
    @BindView(R.id.tv_detail_msg)
    TextView tvDetailMsg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_detail_layout);
        // Binding must follow setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvTitleMid.setText("消息详情");

        // The intent must carry this extra. A null result would fail at the first getter below.
        MsgListInfo.MsgBean msgBean = (MsgListInfo.MsgBean) getIntent().getSerializableExtra("MsgBean");

        tvTitleMsgdetail.setText(msgBean.getTitle());
        tvDetailMsg.setText(msgBean.getContent());
        tvTimeMsg.setText(msgBean.getTime());

    }

    /**
     * The empty body makes setTitle(String) calls on this activity change nothing.
     */
    @Override
    protected void setTitle(String title) {

    }

    @OnClick(R.id.tv_title_left)
    public void onClick(View view) {
        // Only tv_title_left is bound to this handler, so a single case covers every click it
        // receives.
        switch (view.getId()) {
            case R.id.tv_title_left:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause, so each visible period is counted once.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
