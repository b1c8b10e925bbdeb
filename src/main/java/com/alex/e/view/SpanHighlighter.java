/*
 * A single shared instance holds the span pressed at ACTION_DOWN in pressedSpan between calls. The
 * caller forwards each touch event of a TextView together with its Spannable text, and the return
 * value tells whether the event was consumed. spanAt maps the touch point to a character offset
 * through the widget's layout.
 */
package com.alex.e.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Click handling for links in a text while HighlightTouchListener draws the pressed state: the
 * link under the finger at ACTION_DOWN is clicked at ACTION_UP if the finger is still on it.
 */
public class SpanHighlighter {
    /**
     * The instance is created on first call without synchronisation, and one pressed span is
     * tracked across all widgets.
     */
    private static SpanHighlighter instance;
    private ClickableSpan pressedSpan;

    public static SpanHighlighter getInstance() {
        if (instance == null) {
            instance = new SpanHighlighter();
        }
        return instance;
    }

    private ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) return null;
        // Padding is subtracted and scroll is added to move the touch coordinates into layout
        // space.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // An empty range returns the spans that cover that offset; when several overlap, the first
        // one is used.
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = spanAt(widget, buffer, event);
                return pressedSpan != null;
            case MotionEvent.ACTION_MOVE:
                // Sliding off the link cancels the press for the rest of the gesture, even if the
                // finger comes back.
                if (pressedSpan != null && spanAt(widget, buffer, event) != pressedSpan) {
                    pressedSpan = null;
                }
                return pressedSpan != null;
            case MotionEvent.ACTION_UP:
                if (pressedSpan != null && spanAt(widget, buffer, event) == pressedSpan) {
                    pressedSpan.onClick(widget);
                    pressedSpan = null;
                    return true;
                }
                return false;
            // ACTION_CANCEL ends up here and leaves pressedSpan set until the next ACTION_DOWN or
            // a call to reset.
            default:
                return false;
        }
    }

    public void reset() {
        pressedSpan = null;
    }
}
