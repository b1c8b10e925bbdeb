/*
 * Draws an image span centred vertically in its line by shifting the canvas to the computed offset
 * before drawing the drawable, rather than using the base class's bottom alignment.
 */
package com.alex.e.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable, 0);
    }

    /***
     * 代码分析：
     * 首先拿到Drawable，然后对Canvas。调用Canvas：save()。
     * 调用save()保存画布状态，然后对画布进行平移，使画面居中对齐。
     * 一个是y1：view的高度：y1 = (bottom - top)
     * 一个是：Drawable的高度：y2 = (drawable.getBounds()).bottom
     * 然后以(y1 - y2) / 2 + top对canvas进行translate偏移量
     * 此时偏移完后，在调用draw方法进行绘制。在此处实际上已经是Canvas的新坐标，所以画面会居中对齐。
     * 完毕之后调用restore
     * ***/
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int transY = 0;
        // Example: top 0, bottom 60 and drawable bounds bottom 40 give (60 - 40) / 2 + 0 = 10,
        // leaving 10 px above and below; bounds.bottom counts as the height, so the bounds must
        // start at 0.
        transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
