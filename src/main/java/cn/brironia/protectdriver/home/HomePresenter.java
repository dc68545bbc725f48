/*
 * Connects HomeSource to a HomeContract.View: each load passes the token to the source with a
 * ContentCallback whose methods turn results into view calls. A successful main load updates the
 * message icon and avatar, hides progress and then triggers the device-token upload; a failed one
 * only hides progress. Banner results set the earnings text and, when present, the banner list,
 * and banner failures are ignored.
 */
package cn.brironia.protectdriver.home;

import cn.brironia.protectdriver.ContentCallback;
import cn.brironia.protectdriver.home.data.HomeSource;
import cn.brironia.protectdriver.model.BannerContent;
import cn.brironia.protectdriver.model.MainContent;

import java.util.ArrayList;

public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.View mView;
    private HomeSource mSource;

    public HomePresenter (HomeContract.View mView,HomeSource source){
        this.mView = mView;
        mSource = source;
        // The view receives its presenter as soon as this constructor runs.
        mView.setPresenter(this);

    }

    @Override
    public void start() {

    }

    @Override
    public void getMainContent(String token) {
        mSource.initMainContent(token, new ContentCallback<MainContent>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(MainContent mainContent) {
                initMain(mainContent);
            }

            @Override
            public void onFail() {
                mView.disProgress();
            }
        });
    }

    private void initMain(MainContent mainContent){
        mView.setMsgIcon(mainContent.isMsg_status());
        mView.loadheadView(mainContent.getImage());
        mView.disProgress();
        updateDevToken();
    }

    @Override
    public void getBannerContent(String token) {
        mSource.initBannerContent(token, new ContentCallback<BannerContent>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BannerContent bannerContent) {
                initBanner(bannerContent);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void updateDevToken() {
        mSource.updateDeToken();
    }

    private void initBanner(BannerContent bannerContent){
        // The amount is prefixed with the yuan sign, so "12.5" shows as "￥12.5".
        mView.setTotalEarn("￥"+bannerContent.getNum_money());
        ArrayList<String> banners = bannerContent.getList();
        // A null list leaves the view's current banner texts untouched.
        if (banners!=null){
            mView.setBannerText(banners);
        }
    }

}
