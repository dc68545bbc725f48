/*
 * Handles the login screen's actions. Each action runs LoginInSource checks in a fixed order and
 * stops at the first non-null tip, which goes to the matching View error method. Only when all
 * checks pass does it call the source's network method. That call's callback toggles the View's
 * progress and reports the result. The constructor registers this presenter with the View, so the
 * View can reach it once construction finishes.
 */
package cn.brironia.protectdriver.ui.login;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.User;
import cn.brironia.protectdriver.ui.login.data.LoginInSource;

public class InPresenter implements LoginContract.Presenter{
    private LoginContract.View mView;
    private LoginInSource mLoginInSource;

    /**
     * setPresenter hands this presenter to the View while it is still in the constructor, so both
     * fields must already be assigned before that call.
     */
    public InPresenter(LoginInSource source, LoginContract.View view) {
        mView = view;
        mLoginInSource = source;
        mView.setPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void loginIn(User user) {
        String tip = mLoginInSource.checkAccount(user);
        if(tip!=null){
            mView.showAccountError(tip);
            return;
        }
        tip = mLoginInSource.checkPwd(user);
        if(tip!=null){
            mView.showPwdError(tip);
            return;
        }
        mLoginInSource.login(user, new ContentCallback<String>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(String token) {
                mView.disProgress();
                mView.jumpToHome(token);
            }

            @Override
            public void onFail() {
                mView.disProgress();
            }
        });
    }

    @Override
    public void regist(User user) {
        String tip = mLoginInSource.checkAccount(user);
        if(tip!=null){
            mView.showAccountError(tip);
            return;
        }
        tip = mLoginInSource.checkPwd(user);
        if(tip!=null){
            mView.showPwdError(tip);
            return;
        }
        tip = mLoginInSource.checkPwdConfirm(user);
        if(tip!=null){
            mView.showPwdConfError(tip);
            return;
        }
        tip = mLoginInSource.checkAuth(user);
        if(tip!=null){
            mView.showAuthError(tip);
            return;
        }

        mLoginInSource.regist(user, new ContentCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {
                mView.showSuccess("注册成功");
            }

            @Override
            public void onFail() {

            }
        });

    }

    @Override
    public void reget(User user) {
        String tip = mLoginInSource.checkAccount(user);
        if(tip!=null){
            mView.showAccountError(tip);
            return;
        }
        tip = mLoginInSource.checkAuth(user);
        if(tip!=null){
            mView.showAuthError(tip);
            return;
        }
        tip = mLoginInSource.checkPwd(user);
        if(tip!=null){
            mView.showPwdError(tip);
            return;
        }
        mLoginInSource.reget(user, new ContentCallback<String>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(String s) {
                mView.showSuccess("密码修改成功");
            }

            @Override
            public void onFail() {
                mView.disProgress();
            }
        });
    }

    @Override
    public void auth_reget(User user) {
        String tip = mLoginInSource.checkAccount(user);
        if(tip!=null){
            mView.showAccountError(tip);
            return;
        }
        mLoginInSource.auth_reget(user, new ContentCallback<String>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(String tip) {
                mView.showSuccess(tip);
            }

            @Override
            public void onFail() {
                mView.disProgress();
            }
        });
    }

    @Override
    public void auth_regist(User user) {
        String tip = mLoginInSource.checkAccount(user);
        if(tip!=null){
            mView.showAccountError(tip);
            return;
        }
        mLoginInSource.auth_reget(user, new ContentCallback<String>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(String tip) {
                mView.showSuccess(tip);
            }

            @Override
            public void onFail() {
                mView.disProgress();
            }
        });
    }
}
