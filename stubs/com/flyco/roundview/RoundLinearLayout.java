/* Stand-in for FlycoRoundView (not served): RoundLinearLayout, a LinearLayout whose background its RoundViewDelegate draws. */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;

public class RoundLinearLayout extends android.widget.LinearLayout {
    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
