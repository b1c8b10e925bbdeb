/* Stand-in for SwipeBackHelper (com.jude, not served): SwipeListener, told about an edge swipe of the page. */
package com.jude.swipbackhelper;

public interface SwipeListener {
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
