/*
 * The pager drives this view through three listener callbacks. onPageScrolled writes currentTab
 * and currentOffset and scrolls the row. onDraw reads those two fields to place the underline
 * between a tab and the next one. onPageSelected restyles only the tab text. Tabs are read from
 * the adapter only when setViewPager runs, so the adapter must be set on the pager before that
 * call.
 */
package com.alex.e.thirdparty.tablayout;

import android.content.Context;
import android.graphics.Canvas;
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
 * A scrolling row of tabs bound to a ViewPager: one tab per page titled with the adapter's page
 * title. Tapping a tab turns the pager to it; turning the pager moves the underline and scrolls
 * the selected tab into view.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The selected colour serves both the selected tab's text and the underline paint; the
     * unselected colour is used only for other tabs' text.
     */
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_UNSELECTED = 0xFF999999;

    /**
     * This is the scroll view's only child, and it holds one TextView per page in page order, so a
     * child index is also a page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Dp sizes are turned into pixels, so at density 3 the underline is 6 px high and each tab has
     * 36 px of padding on both sides.
     */
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private int currentTab;
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to at least the visible width, so a few tabs with
        // weight 1 share the whole row instead of bunching at the left.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and the underline would never be painted without
        // this.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        indicatorPaint.setColor(COLOR_SELECTED);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Leaving the listener on an old pager would let that pager keep moving this row.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Starting at the pager's current page with no offset puts the underline under it before
        // any scroll happens.
        currentTab = viewPager.getCurrentItem();
        currentOffset = 0;
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the row is left empty, and onDraw then finds no tab and draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // The listener needs a final copy of the loop index; i itself keeps changing.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == currentTab);
            tab.setTextColor(i == currentTab ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the left page of the visible pair, and the offset runs from 0
        // to 1 toward position + 1.
        currentTab = position;
        currentOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the moving tab about the middle of the row.
            int target = (int) (tab.getLeft() + positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            // For example, with a tab at left 300 and width 100, an offset of 0.5 and a row 400
            // wide, target = 350 - 150 = 200. Near the first tabs the target goes negative, and it
            // is held at 0.
            scrollTo(Math.max(0, target), 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The text colour changes only here, so it switches when a page is selected, while the
        // underline slides continuously.
        currentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is null when there are no tabs.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // For example, with a tab spanning 0..100, the next spanning 100..250 and an offset of
        // 0.4, the underline runs from 40 to 160.
        if (next != null && currentOffset > 0) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // Tab coordinates are used as they are because the container starts at x 0 and the canvas
        // here is already shifted by the scroll.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
