/*
 * Static helpers that convert between dp, sp and pixels, mostly using the system display metrics,
 * and that read the screen size, status bar height and platform version. The screen width is
 * cached in a static field after it is first read.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

public class ScreenUtils {
    private static int cachedWidth;
    public static int designWidth = 1080;

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        // When the platform has no such resource the id is 0, and the method returns 0 instead of
        // throwing.
        return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
    }

    public static int getScreenWidth() {
        // A value of 0 means the width has not been read yet; once set, the first width read is
        // returned on every later call.
        if (cachedWidth > 0) {
            return cachedWidth;
        }
        cachedWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return cachedWidth;
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int pxToSp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getWindowWidth() {
        return getScreenWidth();
    }

    public static int getMaxContentWidth() {
        return 1000;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Same as dpToPx.
     */
    public static int dp2px(int dp) {
        return dpToPx(dp);
    }
}
