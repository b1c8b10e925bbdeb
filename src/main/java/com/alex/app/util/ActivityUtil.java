package com.alex.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

/**
 * Starts image pages with a shared-element transition from the tapped view, named "share" as
 * ImageViewPagerActivity expects.
 */
public class ActivityUtil {

    /**
     * 1 turns the transition off for this process (lab switch).
     */
    public static int transitionDisabled;

    /**
     * 1 when the global settings turn the transition off.
     */
    public static int disableAnimation;

    /**
     * With no view, or with the transition off, a plain start.
     */
    public static void startActivity(Activity activity, Intent intent, View view) {
        if (view != null && transitionDisabled == 0 && disableAnimation == 0
                && Build.VERSION.SDK_INT >= 21) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "share");
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startWithSharedView(Activity activity, Intent intent, View view) {
        startActivity(activity, intent, view);
    }
}
