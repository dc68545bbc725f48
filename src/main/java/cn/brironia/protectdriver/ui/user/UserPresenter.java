/*
 * Connects a UserContract.View to UserSource. Each presenter call starts a request with a
 * callback; a successful fetch or image upload pushes the returned UserInfo to the view, and a
 * successful log-off ends in view.exit. Start and failure events are ignored.
 */
package cn.brironia.protectdriver.ui.user;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.UserInfo;
import cn.brironia.protectdriver.ui.user.data.UserSource;

public class UserPresenter  implements UserContract.Presenter {
    private UserContract.View mView;
    private UserSource mSouurce;

    public UserPresenter(UserContract.View view,UserSource souurce){
        mSouurce=souurce;
        mView=view;
        // Registers itself with the view during construction, so the view can call the presenter
        // as soon as this constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getUserInfo(String token) {
        mSouurce.initUserInfo(token, new ContentCallback<UserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UserInfo info) {
                mView.setUserInfo(info);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void upImage(String token,String path) {
        mSouurce.uploadImage(token, path, new ContentCallback<UserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                mView.setUserInfo(userInfo);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void exit(String token) {
        mSouurce.logoff(token, new ContentCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                // Pauses one second on the callback's thread before exiting; the finally block
                // makes exit run even if the pause is interrupted.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mView.exit();

                }
            }

            @Override
            public void onFail() {

            }
        });
    }
}
