/*
 * Shares one Toast across calls. showToast creates it once, then resets its view, gravity and
 * duration on each call. cancel hides and drops it, so the next show creates a new one.
 */
package com.alex.app.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtils
{

    private static Toast toast = null;

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showToast(Context context, View v, int gravity, int x, int y,
                                 int duration) {
        if (toast == null)
            toast = new Toast(context);
        toast.setView(v);
        toast.setGravity(gravity, x, y);
        toast.setDuration(duration);
        toast.show();
    }
}
