/* Stand-in for FlycoRoundView (not served): RoundFrameLayout, a FrameLayout whose background its RoundViewDelegate draws. */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;

public class RoundFrameLayout extends android.widget.FrameLayout {
    private final RoundViewDelegate delegate;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
