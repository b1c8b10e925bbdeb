/*
 * Measures as RoundedImageView does, then replaces the height with the measured width, so the view
 * is always square whatever height its parent offers.
 */
package com.alex.e.thirdparty.rounded_image_view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RoundedImageView that is always as tall as it is wide.
 */
public class SquareRoundImageView extends RoundedImageView {

    public SquareRoundImageView(Context context) {
        super(context);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width must come from this pass's super.onMeasure; for example, a 300-pixel-wide
        // measure gives 300 × 300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
