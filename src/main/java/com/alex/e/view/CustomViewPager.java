/*
 * ViewPager whose swipe paging is off by default. While not scrollable it neither intercepts nor
 * handles touches, so pages change only through code until setScrollable(true) is called.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends LazyViewPager {
    private boolean scrollable = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gestures to child views.
        return scrollable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable ? super.onTouchEvent(ev) : false;
    }

    public void setScrollable(boolean scrollable){
        this.scrollable = scrollable;
    }
}
