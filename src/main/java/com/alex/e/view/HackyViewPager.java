/*
 * ViewPager that catches an IllegalArgumentException thrown while deciding whether to intercept a
 * touch event, prints it, and then treats the event as not intercepted.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stays false when the superclass throws, so the touch goes on to the children.
        boolean rs = false;
        try {
            rs = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // ignore.
        }
        return  rs;
    }
}
