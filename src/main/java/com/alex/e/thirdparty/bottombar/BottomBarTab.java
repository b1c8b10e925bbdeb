/*
 * Builds one bottom-bar tab entirely in code: a 24dp icon frame with an 8dp oval badge pinned to
 * its top-end corner, stacked above an 11sp title. BottomBar calls setSelected when the tab is
 * added and on every selection change, and that call swaps the icon resource and title colour.
 * showBadge and hideBadge only toggle the dot's visibility.
 */
package com.alex.e.thirdparty.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the BottomBar: an icon over a title, with a red dot for unseen news. The icon and
 * the title colour follow the selected state.
 */
public class BottomBarTab extends LinearLayout {

    /**
     * Dark grey for the selected title and a lighter grey otherwise, both fully opaque.
     */
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_UNSELECTED = 0xFF999999;

    private final int selectedIcon;
    private final int unselectedIcon;
    private final ImageView iconView;
    private final TextView titleView;
    private final View badgeView;

    public BottomBarTab(Context context, int selectedIcon, int unselectedIcon, String title) {
        super(context);
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes below are in dp, multiplied by the screen density and truncated; e.g. 24dp at
        // density 2.0 gives a 48px icon.
        float density = getResources().getDisplayMetrics().density;

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        int iconSize = (int) (24 * density);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(iconSize, iconSize));
        badgeView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badgeView.setBackground(dot);
        badgeView.setVisibility(GONE);
        int dotSize = (int) (8 * density);
        // The frame draws later children on top, so the dot overlays the icon's top-end corner.
        iconFrame.addView(badgeView, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Gives a new tab the unselected icon and colour; BottomBar.addItem then sets the real
        // state.
        setSelected(false);
    }

    /**
     * Selecting the tab also clears its dot: the news it marked is now in view.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setImageResource(selected ? selectedIcon : unselectedIcon);
        titleView.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        if (selected) {
            // Deselecting leaves the badge as it was.
            badgeView.setVisibility(GONE);
        }
    }

    public void showBadge() {
        badgeView.setVisibility(VISIBLE);
    }

    public void hideBadge() {
        badgeView.setVisibility(GONE);
    }
}
