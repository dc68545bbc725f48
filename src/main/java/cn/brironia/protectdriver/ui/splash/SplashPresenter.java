/*
 * Drives start-up as a chain of asynchronous steps: the update check, then the home notice, then
 * the token refresh, then the view's toHome. A found update breaks the chain at the dialog, and
 * the chain resumes only when the user cancels. Notice and refresh failures do not stop it. The
 * notice text is kept in alterMsg between steps, so it can reach toHome.
 */
package cn.brironia.protectdriver.ui.splash;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.ui.splash.data.SplashSource;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter implements SplashContract.Presenter {
    private static final String TAG = "SplashPresenter";
    private SplashSource mSource;
    private SplashContract.View mView;
    private String alterMsg;

    public SplashPresenter(SplashContract.View view, SplashSource source) {
        mView = view;
        mSource = source;
        // Registers with the view, so the view can be built first and receive its presenter here.
        mView.setPresenter(this);
    }

    @Override
    public void checkUpdate() {
        mSource.checkUpdate(new ContentCallback<String>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(String json) {
                mView.disProgress();
                try {
                    JSONObject jb = new JSONObject(json);
                    // optString returns an empty string for a missing key, so the dialog still
                    // shows even if msg or url is absent.
                    String msg = jb.optString("msg");
                    String apkurl = jb.optString("url");
                    mView.showUpdateDialog(msg, apkurl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                // Also reached without Wi-Fi, because the source fails at once there; the update
                // dialog is skipped and start-up goes on.
                getAlterMsg();
            }
        });
    }

    @Override
    public void getAlterMsg() {
        mSource.getAlterMsg(new ContentCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
                // Kept for toHome; on failure it keeps its earlier value, which is null before the
                // first success.
                alterMsg = s;
                updateToken();
            }

            @Override
            public void onFail() {
                // A failed notice fetch still leads to the token refresh, so the user reaches
                // home.
                updateToken();
            }
        });
    }

    public void updateToken() {
        mSource.updateToken(new ContentCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
                mView.disProgress();
                // s is the refreshed token that the source has just saved.
                mView.toHome(s, alterMsg);
            }

            @Override
            public void onFail() {
                mView.disProgress();
                // A null token means either no saved token or a failed refresh.
                mView.toHome(null, alterMsg);
            }
        });
    }

    @Override
    public void start() {
        checkUpdate();
    }
}
