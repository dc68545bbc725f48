/*
 * Builds a row of text tabs from a ViewPager's adapter and keeps the highlighted tab in step with
 * the pager's current page. setViewPager must come first: it registers this view as the pager's
 * page listener and builds the tabs, and setCurrentItem throws until then. A tap calls the pager's
 * setCurrentItem, the pager reports the change back through onPageSelected, and selectTab
 * recolours the tabs, posts a scroll that centres the chosen tab and redraws. dispatchDraw paints
 * the underline from mSelectedTabIndex, which tap, pager and rebuild all update, so that index is
 * the state they share.
 */
package cn.brironia.protectdriver.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs for a ViewPager, one per page, titled by PagerAdapter.getPageTitle. A tap on a
 * tab selects its page; the selected tab is drawn in the accent colour with a line under it. Page
 * events of the pager are forwarded to the listener given to setOnPageChangeListener.
 */
public class TabTextPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Used for both the selected tab's text and the underline, so the two always match.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#3DA39E");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int TEXT_SIZE_SP = 15;

    /**
     * The scroll view's only child; it holds one TextView per page in page order, so a child's
     * index is its page index, which the click tags, selectTab and dispatchDraw all rely on.
     */
    private final LinearLayout tabLayout;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * May fall outside the tab range, for example -1 after a rebuild from an empty adapter; then
     * no tab is coloured and no line is drawn.
     */
    private int mSelectedTabIndex;
    /**
     * The pending centring scroll, kept so that a newer selection or a detach can cancel it before
     * it runs.
     */
    private Runnable mTabSelector;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the page index set in addTab; the click does not recolour anything
            // itself, as the highlight follows once the pager reports the new page to
            // onPageSelected.
            int index = (Integer) view.getTag();
            if (mViewPager != null) {
                mViewPager.setCurrentItem(index);
            }
        }
    };

    public TabTextPageIndicator(Context context) {
        this(context, null);
    }

    public TabTextPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Few tabs share the whole width; more tabs than fit make the row scroll.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row matches the scroll view's size, so together with fillViewport it is at least as
        // wide as the indicator.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linePaint.setColor(COLOR_SELECTED);
        linePaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again would otherwise add this listener a second time and receive
        // every page event twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the previous pager so its page events no longer move this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        // Taken before the tabs are built so that notifyDataSetChanged highlights the pager's
        // current page.
        mSelectedTabIndex = view.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // The pager is bound and the tabs are built before the requested page is selected.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Set before the pager call; if the page changes, the pager's onPageSelected sets the same
        // index again.
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        selectTab(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the tabs from the adapter's page titles.
     */
    @Override
    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so with no pager or adapter the row is simply left empty.
        tabLayout.removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title still gets a tab, which keeps each child's index equal to its page
            // index.
            addTab(i, title == null ? "" : title);
        }
        // Clamps after the adapter shrinks: with 3 pages and index 5 the last tab, 2, is selected;
        // with 0 pages the index becomes -1 and nothing is highlighted.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        selectTab(mSelectedTabIndex);
        requestLayout();
    }

    private void addTab(int index, CharSequence text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        // The page index read back by tabClickListener.
        tab.setTag(index);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tab.setTextColor(COLOR_NORMAL);
        int padH = dp(16);
        int padV = dp(10);
        tab.setPadding(padH, padV, padH, padV);
        tab.setClickable(true);
        tab.setOnClickListener(tabClickListener);
        // Zero width with weight 1 gives every tab the same share of the row's width.
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void selectTab(int index) {
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabLayout.getChildAt(i);
            boolean selected = i == index;
            child.setSelected(selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
        // Skips scrolling for an index outside the tabs, such as -1, where there is no tab to
        // scroll to.
        if (index >= 0 && index < count) {
            animateToTab(index);
        }
        // Redraws so that dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    /**
     * Scrolls so that the tab sits in the middle, once the tabs have been laid out.
     */
    private void animateToTab(int index) {
        final View tab = tabLayout.getChildAt(index);
        // Only the most recent selection may scroll; an earlier pending scroll is dropped.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                // Puts the tab's centre at the view's centre: tab left 300, tab width 100 and view
                // width 400 give 300 - 150 = 150; the scroll view keeps the position within its
                // scroll range.
                int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared once run, so later calls do not try to remove a runnable that has
                // already finished.
                mTabSelector = null;
            }
        };
        // Posted so that it runs after pending layout, once the tab's left and width hold their
        // laid-out values.
        post(mTabSelector);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A scroll still queued is removed so it does not run after the view has left the window.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
            mTabSelector = null;
        }
    }

    /**
     * Draws the line under the selected tab. Coordinates here are those of the scrolled content, so
     * the tab's own bounds can be used.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so that the line lies on top of the tabs.
        super.dispatchDraw(canvas);
        if (mSelectedTabIndex < 0 || mSelectedTabIndex >= tabLayout.getChildCount()) {
            return;
        }
        View tab = tabLayout.getChildAt(mSelectedTabIndex);
        int lineHeight = dp(2);
        // The line fills the bottom 2 dp of the row and is inset 8 dp on each side of the tab; at
        // density 2 that is 4 px high and 16 px in from each edge.
        int bottom = tabLayout.getBottom();
        canvas.drawRect(tab.getLeft() + dp(8), bottom - lineHeight, tab.getRight() - dp(8), bottom, linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before selectTab because the redraw it asks for reads this index.
        mSelectedTabIndex = position;
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5, truncated to 23.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
