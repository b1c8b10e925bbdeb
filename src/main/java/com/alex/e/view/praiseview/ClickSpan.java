package com.alex.e.view.praiseview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable name in a text: drawn in the given colour without underline; the click itself is
 * left to the subclass.
 */
public abstract class ClickSpan extends ClickableSpan {
    private final int color;

    public ClickSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
