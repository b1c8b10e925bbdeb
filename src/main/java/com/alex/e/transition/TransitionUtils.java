/*
 * Adds or removes a listener on a window's enter transition, only on API 21 and above, where
 * Window.getEnterTransition exists; below that both calls do nothing. Removal takes effect only
 * for the same listener object that was added.
 */
package com.alex.e.transition;

import android.os.Build;
import android.transition.Transition;
import android.view.Window;

public class TransitionUtils {

    public static void addTransitionListener(Window mWindow, Transition.TransitionListener listener) {
        if (Build.VERSION.SDK_INT >= 21) {
            mWindow.getEnterTransition().addListener(listener);
        }
    }

    public static void removeTransitionListener(Window mWindow, Transition.TransitionListener listener) {
        if (Build.VERSION.SDK_INT >= 21) {
            mWindow.getEnterTransition().removeListener(listener);
        }
    }
}
