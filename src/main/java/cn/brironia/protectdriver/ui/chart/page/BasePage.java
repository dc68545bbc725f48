package cn.brironia.protectdriver.ui.chart.page;

import android.view.View;

import cn.brironia.protectdriver.BaseActivity;

/**
 * One page of the driving report's ViewPager. The page's view is created once by onCreateView()
 * and the same instance is returned by every getView() call.
 */
public abstract class BasePage {
    protected BaseActivity activity;
    protected String token;
    private View view;

    public BasePage(BaseActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    public View getView() {
        if (view == null) {
            view = onCreateView();
        }
        return view;
    }

    public abstract View onCreateView();

    public abstract void loadData();

    public abstract String getPageName();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
