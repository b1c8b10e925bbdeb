/* Stand-in for SwipeBackHelper (com.jude, not served): SwipeBackPage, the swipe-back settings of one activity,
 * set through the chain the app calls by obfuscated names. */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The setters here only store their values, and listeners are never called; the library passes
 * these settings and listeners to its swipe layout, which in this stub handles no gestures.
 */
public class SwipeBackPage {
    final Activity activity;
    private final SwipeBackLayout swipeBackLayout;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean swipeBackEnable = true;
    private int swipeEdge;
    private float swipeEdgePercent;
    private float sensitivity;
    private int scrimColor;
    private float closePercent;
    private boolean relateEnable;
    private int relateOffset;
    private boolean disallowInterceptTouchEvent;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
        this.swipeBackLayout = new SwipeBackLayout(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** setSwipeBackEnable */
    public SwipeBackPage b(boolean enable) {
        swipeBackEnable = enable;
        swipeBackLayout.setEnableGesture(enable);
        return this;
    }

    /** setSwipeEdge (px) */
    public SwipeBackPage b(int px) {
        swipeEdge = px;
        return this;
    }

    /** setSwipeEdgePercent */
    public SwipeBackPage a(float percent) {
        swipeEdgePercent = percent;
        return this;
    }

    /** setSwipeSensitivity */
    public SwipeBackPage b(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /** setScrimColor */
    public SwipeBackPage c(int color) {
        scrimColor = color;
        return this;
    }

    /** setClosePercent */
    public SwipeBackPage c(float percent) {
        closePercent = percent;
        return this;
    }

    /** setSwipeRelateEnable */
    public SwipeBackPage a(boolean enable) {
        relateEnable = enable;
        return this;
    }

    /** setSwipeRelateOffset (px) */
    public SwipeBackPage a(int offset) {
        relateOffset = offset;
        return this;
    }

    /** setDisallowInterceptTouchEvent */
    public SwipeBackPage c(boolean disallow) {
        disallowInterceptTouchEvent = disallow;
        return this;
    }

    /** addListener */
    public SwipeBackPage a(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }
}
