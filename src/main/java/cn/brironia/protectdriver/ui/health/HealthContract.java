/*
 * Defines the calls between the health screen and its presenter: two fetch requests one way, and
 * four view callbacks through which progress state and results come back.
 */
package cn.brironia.protectdriver.ui.health;

import cn.brironia.protectdriver.BasePresenter;
import cn.brironia.protectdriver.BaseView;
import cn.brironia.protectdriver.model.HealthInfo;

public interface HealthContract {
     interface Presenter extends BasePresenter {
         void getHealthInfo(String token,String carID);
         void getLastHealthInfo();
       }
    interface View extends BaseView<Presenter> {
        void showLastHealth(HealthInfo info);
        void showHealthResult(HealthInfo info);
        void startHealthTesting();
        void cancelHealthTesting();
    }
}
