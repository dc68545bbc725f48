/*
 * Passes the view's requests to HealthSource and routes each callback back to the view. In a new
 * check, onStart maps to startHealthTesting and success or failure to showHealthResult. Loading
 * the last check sends success or failure to showLastHealth, with null meaning failure.
 */
package cn.brironia.protectdriver.ui.health;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.model.HealthInfo;
import cn.brironia.protectdriver.ui.health.data.HealthSource;

public class HealthPresenter implements HealthContract.Presenter {
    HealthContract.View mView;
    HealthSource mSource;
    public HealthPresenter(HealthContract.View mView,HealthSource mSource) {
        this.mView = mView;
        this.mSource=mSource;
        // Registers itself with the view during construction, so the view receives this call
        // before the constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getHealthInfo(String token, String car_id) {
        mSource.initHealthInfo(token, car_id, new ContentCallback<HealthInfo>() {
            @Override
            public void onStart() {
                mView.startHealthTesting();
            }
            @Override
            public void onSuccess(HealthInfo healthInfo) {
                mView.showHealthResult(healthInfo);
            }

            @Override
            public void onFail() {
                // null tells the view the run failed. HealthActivity then stops the spinner without
                // showing any results.
                mView.showHealthResult(null);
            }
        });
    }

    @Override
    public void getLastHealthInfo() {
   mSource.getLastHealthInfo(new ContentCallback<HealthInfo>() {
       // Loading the last result shows no spinner, so onStart does nothing.
       @Override
       public void onStart() {

       }

       @Override
       public void onSuccess(HealthInfo healthInfo) {
           mView.showLastHealth(healthInfo);
       }

       @Override
       public void onFail() {
           mView.showLastHealth(null);
       }
   });
    }
}
