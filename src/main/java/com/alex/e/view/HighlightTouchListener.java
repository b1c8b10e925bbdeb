/*
 * Highlights the UrlClickableSpan under the finger in a TextView and forwards the gesture to the
 * shared SpanHighlighter. On down it finds the span containing the touched character, paints a
 * BackgroundColorSpan over it and pushes the text back into the view. Move events are forwarded
 * while pressed. On up or cancel the event is forwarded, the highlighter is reset and every
 * background span is stripped. The pressed flag carries state between the events of one gesture.
 */
package com.alex.e.view;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class HighlightTouchListener implements View.OnTouchListener {

    /**
     * Set only by a down that lands on a link, and cleared on up or cancel; it gates all
     * forwarding to SpanHighlighter.
     */
    private boolean pressed = false;
    private int highlightColor = Color.parseColor("#33969696");

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Layout layout = ((TextView) view).getLayout();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            TextView view1 = (TextView) view;
            // Edits go to this buffer, which is then passed back with setText so the view shows
            // the added or removed background spans.
            SpannableString buffer = SpannableString.valueOf(view1.getText());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN://按下
                    UrlClickableSpan[] spans = buffer.getSpans(0, buffer.length(), UrlClickableSpan.class);
                    int linkStart = 0;
                    int linkEnd = 0;
                    for (UrlClickableSpan span : spans) {
                        int spanStart = buffer.getSpanStart(span);
                        int spanEnd = buffer.getSpanEnd(span);
                        // Both ends are inclusive: for a span covering 5..10, a touch at offset 10
                        // still counts as a hit.
                        if (spanStart <= offset && offset <= spanEnd) {
                            //judge the touch region is in the span
                            linkStart = spanStart;
                            linkEnd = spanEnd;
                            pressed = true;
                            break;
                        }
                    }
                    // the touch must also lie within the drawn width of the line
                    pressed &= layout.getLineWidth(line) >= x;
                    if (pressed) {
                        SpanHighlighter.getInstance().onTouchEvent(view1, buffer, event);
                        buffer.setSpan(new BackgroundColorSpan(highlightColor), linkStart, linkEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        view1.setText(buffer);
                    }
                    // Returning true only for a down on a link claims the gesture so later move
                    // and up events reach this listener; otherwise the TextView handles the touch
                    // itself.
                    return pressed;
                case MotionEvent.ACTION_UP://松开
                case MotionEvent.ACTION_CANCEL://Android 系统自行处理。有些情况下Action UP不会被调用，这时就需要监听Action CANCEL动作，做资源释放的处理。
                    if (pressed) {
                        SpanHighlighter.getInstance().onTouchEvent(view1, buffer, event);
                        SpanHighlighter.getInstance().reset();
                    }
                    // Every BackgroundColorSpan in the text is removed, not only the one added on
                    // down.
                    BackgroundColorSpan[] spans2 = buffer.getSpans(0, buffer.length(), BackgroundColorSpan.class);
                    for (BackgroundColorSpan span : spans2) {
                        buffer.removeSpan(span);
                    }
                    view1.setText(buffer);
                    pressed = false;
                    break;
                case MotionEvent.ACTION_MOVE://移动
                    if (pressed) {
                        SpanHighlighter.getInstance().onTouchEvent(view1, buffer, event);
                    }
                    break;
            }
        }
        // Apart from the down case, events are never consumed here, so the TextView's own handling
        // still runs.
        return false;
    }
}
