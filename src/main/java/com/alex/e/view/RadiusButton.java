/*
 * The view owns one GradientDrawable as its background. The constructor centres the text and
 * rounds the corners by 4 dp, and the setters change only the text, the text colour or the fill.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.alex.app.util.ScreenUtils;

/**
 * A text button on a round-cornered solid background whose text, text colour and fill are set from
 * code.
 */
public class RadiusButton extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public RadiusButton(Context context) {
        this(context, null);
    }

    public RadiusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(ScreenUtils.dpToPx(4.0F));
        setBackground(background);
    }

    public void setRBText(String text) {
        setText(text);
    }

    public void setRBTextColor(int color) {
        setTextColor(color);
    }

    public void setRBBackgroundColor(int color) {
        // The drawable is changed in place, so invalidate makes the view redraw with the new fill.
        background.setColor(color);
        invalidate();
    }
}
