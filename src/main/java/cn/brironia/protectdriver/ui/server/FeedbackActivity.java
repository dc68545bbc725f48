/*
 * Takes a trimmed feedback text and posts it, together with the token, to the member feedback
 * endpoint, with a progress dialog shown while the request runs. On success the server's "der"
 * message is shown as a toast and the screen closes. On failure only the progress dialog goes
 * away, so the typed text stays and can be sent again.
 */
package cn.brironia.protectdriver.ui.server;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;

import me.dawndew.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a feedback text (e.g. a car model missing from the catalogue). Started with the extra
 * "token".
 */
public class FeedbackActivity extends BaseActivity {
    private TextView tvTitleMid;
    private EditText etFeedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        tvTitleMid = (TextView) findViewById(R.id.tv_title_mid);
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        setTitle("意见反馈");

        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void setTitle(String title) {
        tvTitleMid.setText(title);
    }

    private void submit() {
        // Trimming makes input that is only spaces count as empty, so nothing is sent for it.
        String content = etFeedback.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.show(this, "请输入反馈内容");
            return;
        }
        // token is the inherited BaseActivity field; the server gets it alongside the content.
        HttpParams params = new HttpParams("token", token);
        params.put("content", content);
        // Shown before the request starts and dismissed first in both callbacks, so it can't stay
        // on screen.
        showProgress();
        ApiUtil.post(this, "&app=member&act=feedback", params, new ApiUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                disProgress();
                try {
                    // Reads the server's "der" text as the toast message; if the reply isn't JSON
                    // or lacks that key, the exception is only logged and no toast appears.
                    ToastUtil.show(mContext, new JSONObject(json).getString("der"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try block, so the screen closes after any successful reply, even
                // when the message couldn't be read.
                finish();
            }

            @Override
            public void onFail() {
                // The activity stays open with its text intact, so the user can tap submit again.
                disProgress();
            }
        });
    }
}
