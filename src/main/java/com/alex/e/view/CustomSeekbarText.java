/*
 * Draws one size label under the matching tick of the four-stop seek bar. It uses the same
 * one-third spacing of the padded width, so the label lines up with the tick marks. setI picks the
 * label and redraws.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alex.app.util.ScreenUtils;

public class CustomSeekbarText extends View {
    private int index;

    public CustomSeekbarText(Context context) {
        super(context);
    }

    public CustomSeekbarText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekbarText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(0xff999999);
        paint.setStrokeWidth(ScreenUtils.dpToPx(1.0F));
        // The baseline sits half a 12sp text size above the bottom edge.
        int line = getHeight() - ScreenUtils.spToPx(getContext(), 12.0F)/2;
        int selected = getWidth() - getPaddingLeft() - getPaddingRight();
        selected /= 3;
        paint.setTextSize(ScreenUtils.spToPx(getContext(), 12.0F));
        String text = "";
        // Indices 0 to 3 map to the four labels; any other index draws an empty string.
        switch (index) {
            case 0:
                text = "小";
                break;
            case 1:
                text = "中";
                break;
            case 2:
                text = "大";
                break;
            case 3:
                text = "超大";
                break;
        }
        // x is the tick position minus half the text size, which roughly centres a one-character
        // label on its tick.
        canvas.drawText(text, selected * index + getPaddingLeft()-ScreenUtils.spToPx(getContext(), 12.0F)/2,line,paint);
    }

    public void setI(int index) {
        this.index = index;
        invalidate();
    }
}
