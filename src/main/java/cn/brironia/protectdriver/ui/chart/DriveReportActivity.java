/*
 * Shows a driving behaviour report as four swipeable tabs: day, week, month and year. Each tab is
 * backed by a BasePage that owns its view and its data loading. onCreate inflates the layout,
 * binds the views and calls initView, which builds the adapter; the adapter's constructor creates
 * all four pages and loads the day data at once. The pagers array and currentPage are shared by
 * the page-change listener and the lifecycle methods. Selecting a tab pauses the old page, resumes
 * the new one and reloads its data. The activity's own pause, resume and destroy events are passed
 * on to the pages.
 */
package cn.brironia.protectdriver.ui.chart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brironia.protectdriver.BaseActivity;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.chart.page.BasePage;
import cn.brironia.protectdriver.ui.chart.page.DayPage;
import cn.brironia.protectdriver.ui.chart.page.MonthPage;
import cn.brironia.protectdriver.ui.chart.page.WeekPage;
import cn.brironia.protectdriver.ui.chart.page.YearPage;
import cn.brironia.protectdriver.widgets.IconTextPagerAdapter;
import cn.brironia.protectdriver.widgets.TabTextPageIndicator;

import com.umeng.analytics.MobclickAgent;

public class DriveReportActivity extends BaseActivity {

    /**
     * Index into pagers of the visible tab. Its default of 0 matches DAY_PAGER_ID, the tab the
     * indicator opens on, and it must stay within 0..3.
     */
    private int currentPage ;
    /**
     * String resource ids for the tab titles. The length of 4 sets both the page count and the
     * size of pagers, and the order must match the *_PAGER_ID constants.
     */
    private static final int[] ICONS = new int[] { R.string.pickerview_day, R.string.week,R.string.pickerview_month,R.string.pickerview_year};
    /**
     * Entries stay null until ReportPageAdapter's constructor fills them. initView runs that
     * constructor inside onCreate, before onResume or onPause can index this array.
     */
    private BasePage pagers[] = new BasePage[ICONS.length];

    @BindView(R.id.indicator)
    TabTextPageIndicator indicator;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tv_title_mid)
    TextView tvTitleMid;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title_right)
    ImageView tvTitleRight;
    private DayPage dayPage;
    private WeekPage weekPage;
    private MonthPage monthPage;
    private YearPage yearPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because bind looks up the views in the
        // inflated layout.
        setContentView(R.layout.drive_report_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Positions in pagers and in the pager. They must follow the ICONS order: day, week, month,
     * year.
     */
    private static final int DAY_PAGER_ID = 0;
    private static final int WEEK_PAGER_ID = 1;
    private static final int MONTH_PAGER_ID = 2;
    private static final int YEAR_PAGER_ID = 3;


    private void initView() {
        tvTitleMid.setText("驾驶行为报表");
        tvTitleLeft.setOnClickListener(onClickListener);
        tvTitleRight.setOnClickListener(onClickListener);
        ReportPageAdapter adapter = new ReportPageAdapter();
        pager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page within range of whichever tab is
        // selected. The pager therefore keeps all four views attached and does not tear them down
        // while swiping.
        pager.setOffscreenPageLimit(3);
        // The report opens on the day tab, which is why currentPage starts at 0.
        indicator.setViewPager(pager, DAY_PAGER_ID);
        setListener();
    }

    private void setListener() {
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching from day (0) to month (2) pauses pagers[0], resumes pagers[2], reloads
                // pagers[2] and sets currentPage to 2. Reselecting the current tab skips the pause
                // and resume but still reloads its data.
                if(currentPage != position){
                    pagers[currentPage].onPause();
                    pagers[position].onResume();
                }
                pagers[position].loadData();
                currentPage = position;// update currentPage
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the left title view has a case, and it acts as back. Clicks on the right image
            // match no case and do nothing.
            switch (view.getId()) {
                case R.id.tv_title_left:
                    DriveReportActivity.this.onBackPressed();
                    break;
            }
        }
    };


    @Override
    protected void setTitle(String s) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the visible page is paused or resumed; pages in the background keep whatever state
        // they had when the user left them.
        pagers[currentPage].onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pagers[currentPage].onResume();
        MobclickAgent.onResume(this);
    }
    /**
     * Pages are created once and reused. instantiateItem adds the page's view and returns that
     * view as the key, destroyItem removes it, and isViewFromObject matches the two by identity.
     */
    class ReportPageAdapter extends PagerAdapter implements IconTextPagerAdapter {

        public ReportPageAdapter() {
                    // token is inherited from BaseActivity. The day page both builds its view and
                    // loads data here because it is the first tab shown. The other pages only
                    // build their views and load data when they are selected.
                    dayPage = new DayPage(DriveReportActivity.this, token);
                    dayPage.getView();
                    pagers[DAY_PAGER_ID] = dayPage;
                    dayPage.loadData();
                    weekPage = new WeekPage(DriveReportActivity.this, token);
                    pagers[WEEK_PAGER_ID] = weekPage;
                    pagers[WEEK_PAGER_ID].getView();
                    monthPage = new MonthPage(DriveReportActivity.this, token);
                    pagers[MONTH_PAGER_ID] = monthPage;
                    pagers[MONTH_PAGER_ID].getView();
                    yearPage = new YearPage(DriveReportActivity.this, token);
                    pagers[YEAR_PAGER_ID] = yearPage;
                    pagers[YEAR_PAGER_ID].getView();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pagers[position].getView());
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            container.addView(pagers[position].getView());
            return pagers[position].getView();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within ICONS. Because getCount is also ICONS.length,
            // positions are already 0..3.
            int id = ICONS[(position % ICONS.length)];
            return getString(id);
        }

        @Override
        public int getCount() {
            return ICONS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // This holds because instantiateItem returns the page view itself as the item object.
            return view == o;
        }

        @Override
        public int getIconResId(int index) {
            return ICONS[index];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All four pages receive onDestroy, whether or not the user ever opened them.
        pagers[DAY_PAGER_ID].onDestroy();
        pagers[WEEK_PAGER_ID].onDestroy();
        pagers[MONTH_PAGER_ID].onDestroy();
        pagers[YEAR_PAGER_ID].onDestroy();
    };
}
