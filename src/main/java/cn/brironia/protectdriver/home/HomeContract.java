/*
 * Pairs the home screen's view and presenter: the view accepts display updates such as login
 * state, message icon, avatar, total earnings and banner texts, while the presenter loads main and
 * banner content by token and pushes the device token.
 */
package cn.brironia.protectdriver.home;

import cn.brironia.protectdriver.BasePresenter;
import cn.brironia.protectdriver.BaseView;

import java.util.List;

public interface HomeContract {

    interface View extends BaseView<Presenter>{

        void setShowLogin(boolean showLogin);

        void setMsgIcon(boolean visibility);

        void loadheadView(String headImage);

        void setTotalEarn(String totalEarn);

        void setBannerText(List<String> texts);

        boolean isVisitor();

        boolean isFirst();
    }

    interface Presenter extends BasePresenter{

        void getMainContent( String token);

        void getBannerContent( String token);

        void updateDevToken();
    }
}
