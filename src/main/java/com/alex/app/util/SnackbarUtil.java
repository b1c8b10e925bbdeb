package com.alex.app.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtil {

    /**
     * duration is a Snackbar length, e.g. -2 (LENGTH_INDEFINITE). Nothing is shown without a view.
     */
    public static void showMessage(View view, String message, int duration) {
        if (view != null) {
            Snackbar.make(view, message, duration).show();
        }
    }
}
