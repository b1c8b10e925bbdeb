/*
 * Handles touches on a TextView's clickable spans. ACTION_DOWN finds the ClickableSpan under the
 * finger, selects its text range and covers it with a background colour span. ACTION_UP fires that
 * span's onClick and removes the highlight and selection. Any other non-move action also drops the
 * highlight. The spans found on down are kept in a field for the following up event, and every
 * event is then passed to Touch.onTouchEvent for scrolling.
 */
package com.alex.e.view.praiseview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.AppState;

public class PraiseLinkMovementMethod extends BaseMovementMethod {
    public final String TAG = PraiseLinkMovementMethod.class.getSimpleName();

    private boolean highlightEnabled = true;
    private BackgroundColorSpan highlightSpan;
    private ClickableSpan[] clickableSpans;
    private int highlightColor;
    private int transparentColor;

    /**
     * highlightColor is the background drawn over a pressed span; the transparent colour is read
     * once from application resources.
     */
    public PraiseLinkMovementMethod (int highlightColor) {
        this.highlightColor = highlightColor;
        transparentColor = AppState.getApplication().getResources().getColor(R.color.transparent);
    }

    private void setHighlightEnabled (boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    @Override
    public boolean onTouchEvent (TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: for example, a touch at x=50 with
            // 10 px total left padding and scrollX 0 maps to x=40 within the text layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans overlapping the character offset under the touch; only the first one found is
            // highlighted and clicked.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);

            if (clickableSpans.length > 0) {
                setHighlightEnabled(false);

                /* Set text selection */
                Selection.setSelection(buffer,
                        buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]));
                /* Set highlight spannable */
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan,
                        buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                setHighlightEnabled(true);
                widget.setBackgroundColor(transparentColor);
            }

        } else if (action == MotionEvent.ACTION_UP) {
            // Relies on an earlier ACTION_DOWN having filled clickableSpans; the span fires on
            // release, and its highlight is then removed.
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);

                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }

            }
            // Remove selection
            Selection.removeSelection(buffer);
            // Reset background color
            widget.setBackgroundResource(R.color.transparent);

        } else if (action != MotionEvent.ACTION_MOVE) {
            // Remove highlight on cancel and other non-move actions
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            // Reset background color
            widget.setBackgroundResource(R.color.transparent);

        }

        // Every event, including ACTION_MOVE, is forwarded so that dragging still scrolls the
        // text.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
