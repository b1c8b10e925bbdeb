/*
 * Both constructors lead into the two-argument one, so the orange colour is applied whether the
 * view is built in code or inflated from XML.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.alex.e.R;

/**
 * Pull-to-refresh layout whose spinner turns in the theme orange.
 */
public class OrangeSwipeRefreshLayout extends SwipeRefreshLayout {

    public OrangeSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public OrangeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.theme_orange);
    }
}
