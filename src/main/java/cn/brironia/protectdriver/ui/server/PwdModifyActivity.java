/*
 * Screen where a signed-in user changes the password. The three fields are checked locally, then
 * the old and new values are hashed and posted to the server. Clicks arrive through onClick, which
 * either closes the screen or runs checkInput. A successful reply shows a toast, and two seconds
 * later the saved preferences are wiped, the app's activity list is cleared and the login screen
 * opens. Page analytics are reported on resume and pause.
 */
package cn.brironia.protectdriver.ui.server;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.login.LoginActivity;
import cn.brironia.protectdriver.util.InputTextCheckUtil;
import cn.brironia.protectdriver.util.MyApp;
import cn.brironia.protectdriver.util.SpUtil;
import cn.brironia.protectdriver.util.http.ApiUtil;

import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;

import me.dawndew.utils.Loger;
import me.dawndew.utils.StringUtils;
import me.dawndew.utils.ToastUtil;

public class PwdModifyActivity extends BaseActivity {


    @BindView(R.id.tv_title_left)
    View viewLeftBackTitle;
    @BindView(R.id.tv_title_mid)
    TextView tvCenterBackTitle;
    @BindView(R.id.edit_pwd_pre)
    EditText editPwdPre;
    @BindView(R.id.edit_pwd_new)
    EditText editPwdNew;
    @BindView(R.id.edit_pwd_new_sure)
    EditText editPwdNewSure;
    @BindView(R.id.btn_pwd_reset)
    Button btnPwdReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwdmodify);
        ButterKnife.bind(this);
        tvCenterBackTitle.setText(R.string.modify_pwd);
    }

    /**
     * Overrides the base hook with no action; the header text is set directly in onCreate instead.
     */
    @Override
    protected void setTitle(String title) {
    }

    @OnClick({R.id.tv_title_left, R.id.btn_pwd_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.btn_pwd_reset:
                checkInput();
                break;
        }
    }

    private void clearEditText() {
        editPwdPre.setText("");
        editPwdNew.setText("");
        editPwdNewSure.setText("");
    }

    /**
     * Checks the old, new and confirm fields in that order with InputTextCheckUtil.checkPwd, where
     * a non-null result is an error message. The first field that fails shows the message and the
     * method returns, so later fields are not checked and no request is sent.
     */
    private void checkInput() {
        String pwdPre = ""+editPwdPre.getText();
        String pwdNew = ""+editPwdNew.getText();
        String pwdNewSure = ""+editPwdNewSure.getText();
        String checkResult = InputTextCheckUtil.checkPwd(pwdPre);
        if (checkResult!=null){
            editPwdPre.setError(checkResult);
            return;
        }
        checkResult = InputTextCheckUtil.checkPwd(pwdNew);
        if (checkResult!=null){
            editPwdNew.setError(checkResult);
            return;
        }
        checkResult = InputTextCheckUtil.checkPwd(pwdNewSure);
        if (checkResult!=null){
            editPwdNewSure.setError(checkResult);
            return;
        }
        // Matching is checked only after all three values pass checkPwd. If the new and confirm
        // values pass but differ by one character, the error goes on the confirm field and no
        // request is made.
        if (!pwdNew.equals(pwdNewSure)){
            editPwdNewSure.setError("两次密码不一致，重新确认");
            return;
        }
        // All three passwords are sent as MD5 digests rather than plain text, together with the
        // inherited token.
        HttpParams params = new HttpParams("token",token);
        params.put("oldPassword", StringUtils.MD5(pwdPre));
        params.put("password",StringUtils.MD5(pwdNew));
        params.put("twoPassword",StringUtils.MD5(pwdNewSure));
        // The progress indicator stays up until the callback dismisses it, in either onSuccess or
        // onFail.
        showProgress();
        ApiUtil.post(this, "&app=member&act=upss",params , new ApiUtil.Callback() {
            @Override
            public void onSuccess(String result) {
                Loger.e("pwdmodify success",result);
                disProgress();
                ToastUtil.longShow(mContext,"修改成功,请用新密码重新登录！");
                // The 2000 ms delay gives the toast time to show before local preferences are
                // cleared and the activity list is emptied, so the user has to log in again with
                // the new password.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SpUtil.clear(mContext);
                        MyApp.getInstance().clearActivities();
                        Intent intent= new Intent(PwdModifyActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }

                }, 2000);
            }

            @Override
            public void onFail() {
                disProgress();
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
