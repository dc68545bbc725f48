/*
 * Shows the message centre and keeps its unread dots current. Each onResume asks MessageSource for
 * the status of every category and shows or hides each dot by comparing that category's status
 * with STATUS_UNREAD. A tap on a category row passes the token and the category number as the
 * "token" and "type" extras that MsgListActivity reads, where type 1 is also its default.
 */
package cn.brironia.protectdriver.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.model.MsgMain;
import cn.brironia.protectdriver.ui.message.data.MessageSource;

/**
 * Message centre: the three message categories (1 system, 2 alarm, 3 activity), each with a dot
 * while it holds unread messages. A tap opens MsgListActivity for that category.
 */
public class MsgMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Category status value from get_home_msg that means "has unread messages".
     */
    private static final int STATUS_UNREAD = 1;

    private TextView tvTitleMid;
    // Index i holds the dot of category i + 1, the same order as MsgMain.items.
    private View[] dots = new View[3];
    private MessageSource mSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_main);
        tvTitleMid = (TextView) findViewById(R.id.tv_title_mid);
        findViewById(R.id.tv_title_left).setOnClickListener(this);
        findViewById(R.id.rl_msg_system).setOnClickListener(this);
        findViewById(R.id.rl_msg_alarm).setOnClickListener(this);
        findViewById(R.id.rl_msg_activity).setOnClickListener(this);
        // Filled in category order, so dots[i] matches status entry i in loadStatus.
        dots[0] = findViewById(R.id.view_msg_dot_system);
        dots[1] = findViewById(R.id.view_msg_dot_alarm);
        dots[2] = findViewById(R.id.view_msg_dot_activity);
        setTitle("消息中心");
        // Created here, before the first loadStatus call in onResume needs it.
        mSource = new MessageSource(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return, since opening a list marks that category read.
        loadStatus();
    }

    private void loadStatus() {
        // No progress is shown for this request, and a failure leaves every dot as it was.
        mSource.getMsgeStatu(token, new ContentCallback<MsgMain>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MsgMain msgMain) {
                // Skips the view updates once the screen is closing.
                if (isFinishing()) {
                    return;
                }
                for (int i = 0; i < dots.length; i++) {
                    // Any status other than STATUS_UNREAD hides the dot; e.g. a status of 0 for
                    // alarms hides dots[1].
                    dots[i].setVisibility(msgMain.items[i] == STATUS_UNREAD ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.rl_msg_system:
                // These numbers match the "type" values that MsgListActivity maps to its titles
                // and sends in its list request.
                openList(1);
                break;
            case R.id.rl_msg_alarm:
                openList(2);
                break;
            case R.id.rl_msg_activity:
                openList(3);
                break;
        }
    }

    private void openList(int type) {
        Intent intent = new Intent(this, MsgListActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }
}
