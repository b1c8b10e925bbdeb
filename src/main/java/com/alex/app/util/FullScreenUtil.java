/*
 * Hides or shows the status bar by adding or clearing the window's full-screen flag; no other
 * window state is touched.
 */
package com.alex.app.util;

import android.app.Activity;
import android.view.WindowManager;

public class FullScreenUtil {

    public static void enter(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void exit(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
