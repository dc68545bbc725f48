/*
 * Base for the app's activities: onCreate turns the window into a title-less screen with a
 * transparent status bar and dark icons, resolves the login token, starts push handling and
 * registers the activity with MyApp, and onDestroy unregisters it. Umeng analytics are told about
 * each resume and pause, and one reusable ProgressDialog serves showProgress and disProgress. The
 * startActivity overloads build intents, one of them passing the token on so the next activity's
 * initToken can read it.
 */
package cn.brironia.protectdriver;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.brironia.protectdriver.util.MyApp;
import cn.brironia.protectdriver.util.SpUtil;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import me.dawndew.utils.Loger;

public abstract class BaseActivity extends AppCompatActivity {
    public ProgressDialog dialog = null;

    public Context mContext;
    public String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass calls setContentView, which requestFeature requires.
        setWhiteStatusBar();
        // mContext must be assigned before PushAgent.getInstance receives it.
        mContext = this;
        initToken();

        PushAgent.getInstance(mContext).onAppStart();
        MyApp.getInstance().addActivity(this);
        Loger.e("token",token);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initToken() {
        // The intent's "token" extra comes first; without one the stored login's token is used.
        if (getIntent()==null || getIntent().getStringExtra("token")==null){
            token = SpUtil.getToken(this);
        }else{
            token = getIntent().getStringExtra("token");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-visible dialog here keeps its window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        MyApp.getInstance().removeActivity(this);
    }

    protected abstract void setTitle(String title);

    public void showProgress() {
        // Skipped while the activity is finishing; otherwise the same dialog instance is reused
        // and shown again.
        if (!this.isFinishing()) {
            if (dialog == null) {
                dialog = new ProgressDialog(this);

            }
            dialog.setMessage("正在加载...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();


        }
    }
    public void disProgress() {
        if (!this.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void startActivity(Class cls, String key, String value) {
        Intent intent = new Intent(this, cls);
        // The extra is added only when both key and value are non-null; this overload does not
        // pass the token.
        if (key != null && value != null) {
            intent.putExtra(key, value);
        }

        startActivity(intent);
    }

    public void startActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        // A token shorter than four characters counts as missing and is reloaded from storage, so
        // "abc" is replaced by SpUtil.getToken.
        if (token==null || token.length()<4)
            token = SpUtil.getToken(this);
        intent.putExtra("token",token);
        startActivity(intent);

    }

    /**
     * 隐藏标题栏，设置透明状态栏并使用深色状态栏图标
     */

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setWhiteStatusBar() {

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        int vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(vis);
        // Drawing the status bar background and clearing translucency are both needed for
        // setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }



}
