/* Stand-in for SwipeBackHelper (com.jude, not served): SwipeBackLayout, the page's swipe layer. The stand-in keeps
 * whether the gesture is on; it adds no gesture handling and does not wrap the window's content. */
package com.jude.swipbackhelper;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }
}
