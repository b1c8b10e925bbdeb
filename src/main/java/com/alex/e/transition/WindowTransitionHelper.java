/*
 * Static helpers that attach or detach a listener on a window's enter transition, and do nothing
 * below API 21 (Lollipop).
 */
package com.alex.e.transition;

import android.os.Build;
import android.transition.Transition;
import android.view.Window;

/**
 * 弹窗相关的转场动画
 */
public class WindowTransitionHelper {

    public static void addEnterListener(Window window, Transition.TransitionListener listener) {
        // Window.getEnterTransition exists only from Lollipop on, so older devices skip the call
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getEnterTransition().addListener(listener);
        }
    }

    public static void removeEnterListener(Window window, Transition.TransitionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getEnterTransition().removeListener(listener);
        }
    }
}
