/*
 * A TextView that renders post content through SpanTextUtils, sized to its current font metrics.
 * It uses HighlightTouchListener to highlight and dispatch taps on links, and hides itself when
 * there is no content.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alex.app.util.SpanTextUtils;

public class WeiboSpanTextView extends AppCompatTextView {

    public WeiboSpanTextView(Context context) {
        this(context, null);
    }

    public WeiboSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the view not clickable, its own touch handling does not claim the gesture. Later
        // events then arrive only when the listener returns true on a down over a link.
        setClickable(false);
        setOnTouchListener(new HighlightTouchListener());
    }

    public void setContent(String content) {
        // Null or empty content removes the view from layout instead of showing an empty line.
        if (TextUtils.isEmpty(content)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            CharSequence spannable = SpanTextUtils.buildSpannable(0, content,
                    getPaint().getFontMetricsInt(null));
            setText(spannable);
        }
    }

}
