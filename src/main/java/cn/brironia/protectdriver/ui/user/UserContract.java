/*
 * Pairs the user screen with its presenter: the view displays user info and exits, and the
 * presenter fetches info, uploads an image and logs off, each using a token.
 */
package cn.brironia.protectdriver.ui.user;

import cn.brironia.protectdriver.BasePresenter;
import cn.brironia.protectdriver.BaseView;
import cn.brironia.protectdriver.model.UserInfo;

public interface UserContract {
    interface View extends BaseView<Presenter> {
        void setUserInfo(UserInfo userInfo);
        void exit();
        boolean isActive();
    }

    interface Presenter extends BasePresenter {
        void getUserInfo(String token);
        void upImage(String token,String path);
        void exit(String token);
    }
}
