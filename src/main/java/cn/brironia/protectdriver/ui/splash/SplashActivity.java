/*
 * Runs the splash screen: it shows the splash layout, builds the presenter and its data source,
 * and starts the presenter on every resume. The presenter calls back either showUpdateDialog,
 * which waits for the user to pick a button, or toHome, which opens the home screen 1.5 seconds
 * later and closes the splash. The Umeng analytics session is paused and resumed along with the
 * activity, with encryption switched on at creation.
 */
package cn.brironia.protectdriver.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.home.HomeActivity;
import cn.brironia.protectdriver.ui.splash.data.SplashSource;
import cn.brironia.protectdriver.util.http.UpdateService;

import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity implements SplashContract.View {
    private SplashContract.Presenter mPresenter;
    private Context context = this;
    private AlertDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The presenter's constructor already calls setPresenter with itself, so this assignment
        // stores the same object a second time.
        mPresenter = new SplashPresenter(this, new SplashSource(this));
        MobclickAgent.enableEncrypt(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only the first, so coming back from the background repeats the
        // whole update, notice and token sequence.
        mPresenter.start();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the update dialog when the activity is no longer visible; the dialog stays in the
        // field, so a later resume builds a new one.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void showUpdateDialog(String msg, final String url) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // "Update" starts UpdateService with the download URL and does not go on to the home
        // screen; "Cancel" resumes the normal start-up by fetching the notice, which leads to the
        // token refresh and toHome.
        builder.setTitle("检测到新版本").setMessage("更新内容：" + "\n" + msg).setPositiveButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent in = new Intent(context, UpdateService.class);  //开始服务
                in.putExtra("url", url);
                context.startService(in);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.getAlterMsg();
            }
        });
        updateDialog = builder.create();
        // Touching outside the dialog does not close it, so the user has to pick one of the two
        // buttons.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void disProgress() {

    }

    @Override
    public void toHome(final String token, final String msg) {
        // Waits 1500 ms so the splash stays visible; the isFinishing check stops the home screen
        // from opening if the splash was closed during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) toHomeActivity(token);
            }
        }, 1500);
    }

    private void toHomeActivity(String token) {
        Intent intent = new Intent(this, HomeActivity.class);
        Log.i("dev", token + "");
        intent.putExtra("token", token);
        // Puts the string resource id, an int, as the extra rather than the text itself.
        intent.putExtra("msg_main", R.string.msg);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from home does not return
        // here.
        finish();
    }

    /**
     * Called from the SplashPresenter constructor.
     */
    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
