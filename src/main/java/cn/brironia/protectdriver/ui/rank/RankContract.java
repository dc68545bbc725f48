/*
 * Pairs a rank view that can show an error with a presenter that fetches ranking content for a
 * token and begin time.
 */
package cn.brironia.protectdriver.ui.rank;

import cn.brironia.protectdriver.BasePresenter;
import cn.brironia.protectdriver.BaseView;

public interface RankContract {
    interface View extends BaseView<Presenter> {
        void showError();
    }

    interface Presenter extends BasePresenter {
        void getRankContext(String token, int begin_time);
    }
}
