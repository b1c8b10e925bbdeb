/*
 * A ScrollView whose height is capped at half the display height, so tall content scrolls inside
 * that limit instead of growing past it.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class MaxScrollView extends ScrollView {

    private Context hostActivity;

    public MaxScrollView(Context context) {
        super(context);
        setHostActivity(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHostActivity(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHostActivity(context);
    }

    private void setHostActivity(Context context) {
        this.hostActivity = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Works only when the context is an Activity; otherwise the cast throws, the exception
            // is caught, and the parent's height spec is used unchanged.
            Display display = ((Activity) hostActivity).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // For example, a display 1920 pixels high gives an AT_MOST limit of 960 pixels, which
            // replaces the height the parent asked for.
            int number = dm.heightPixels / 2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(number, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
