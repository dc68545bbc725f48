/*
 * Pairs the login screen's View and Presenter. The View shows per-field validation tips, success
 * text and navigation with the token. The Presenter exposes one entry per user action, each taking
 * a User.
 */
package cn.brironia.protectdriver.ui.login;

import cn.brironia.protectdriver.BasePresenter;
import cn.brironia.protectdriver.BaseView;
import cn.brironia.protectdriver.model.User;

public interface LoginContract {
    interface View extends BaseView<Presenter> {
        void showAccountError(String tip);
        void showPwdError(String tip);
        void showPwdConfError(String tip);
        void showAuthError(String tip);
        void showSuccess(String tip);
        void jumpToHome(String token);
        boolean isActive();
    }
    interface Presenter extends BasePresenter {
        void loginIn(User user);
        void regist(User user);
        void reget(User user);
        void auth_reget(User user);
        void auth_regist(User user);
    }

}
