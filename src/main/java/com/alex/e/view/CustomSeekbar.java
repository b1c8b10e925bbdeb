/*
 * Four-stop seek bar that draws tick marks at the start, one third, two thirds and end of the
 * track. On finger release it snaps progress to 0, 33, 66 or 100 and reports the chosen stop,
 * numbered 1 to 4, to a TouchReleaseListener.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.alex.app.util.ScreenUtils;

public class CustomSeekbar extends SeekBar {
    private TouchReleaseListener callback;

    public CustomSeekbar(Context context) {
        super(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        Paint paint = new Paint();
        paint.setColor(0xff999999);
        paint.setStrokeWidth(ScreenUtils.dpToPx(1.0F));
        int mid = getHeight() / 2;
        // The track width between the paddings is split into three gaps by integer division; e.g.
        // 300 px gives ticks at paddingLeft plus 0, 100, 200 and 300, each rising 4dp above the
        // middle line.
        int selected = getWidth() - getPaddingLeft() - getPaddingRight();
        selected /= 3;
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(selected * i + getPaddingLeft(), mid, selected * i + getPaddingLeft(), mid - ScreenUtils.dpToPx(4.0F), paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result is ignored and true is returned, so this bar always consumes the touch
        // stream.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int progress = getProgress();
            int position = 2;
            // snap to the nearest of the four marks; anything outside 0..100 resets to 0
            int snapped = 0;
            if (progress >= 0 && progress <= 16) {
                position = 1;
            } else if (progress > 16 && progress <= 50) {
                // position keeps its default of 2 here; e.g. progress 40 snaps to 33 and reports
                // level 2.
                snapped = 33;
            } else if (progress > 50 && progress <= 83) {
                snapped = 66;
                position = 3;
            } else if (progress > 83 && progress <= 100) {
                snapped = 100;
                position = 4;
            }
            setProgress(snapped);
            if (callback != null) {
                callback.onLevelSelected(position);
            }
        }
        return true;
    }

    public void setCallback(TouchReleaseListener callback) {
        this.callback = callback;
    }


    public interface TouchReleaseListener {
        void onLevelSelected(int level);
    }
}
