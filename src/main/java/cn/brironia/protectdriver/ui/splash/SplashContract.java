/*
 * Declares the calls between the splash screen and its presenter: the view shows the update offer
 * or moves on home, and the presenter checks for updates and loads the notice.
 */
package cn.brironia.protectdriver.ui.splash;

import cn.brironia.protectdriver.BasePresenter;
import cn.brironia.protectdriver.BaseView;

public class SplashContract {

    interface View extends BaseView<Presenter> {
        void showUpdateDialog(String msg_update, String url);

        void toHome(String token, String msg);
    }

    interface Presenter extends BasePresenter {
        void checkUpdate();

        void getAlterMsg();

    }
}
