/*
 * Reaches the TabLayout's private tab strip by reflection and resizes its tab views so they share
 * the width equally, each with the given left and right margins in dp.
 */
package com.alex.app.util;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutHelper {

    public static void setTabStripSpacing(TabLayout tabLayout, int left, int right) {
        // A null TabLayout is a no-op; a missing field prints a stack trace and returns without
        // changing anything.
        if (tabLayout != null) {
            Class<?> tabLayoutClass = tabLayout.getClass();
            Field tabStrip = null;
            try {
                // Reads the strip through the private field name "slidingTabIndicator" (support
                // 28.0.0; older TabLayouts named it "mTabStrip").
                tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return;
            }
            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabLayout);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The dp values become pixels through the system metrics, and the cast truncates: 10
            // dp at density 3 gives 30 px, and 1 dp at density 1.5 gives 1.
            int lp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left,
                    Resources.getSystem().getDisplayMetrics());
            int rp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right,
                    Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives each tab an equal share of the strip. These new
                // params replace any the child had, and padding was cleared first, so only the
                // margins separate the tabs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = lp;
                params.rightMargin = rp;
                child.setLayoutParams(params);
                child.invalidate();
            }
        }
    }
}
