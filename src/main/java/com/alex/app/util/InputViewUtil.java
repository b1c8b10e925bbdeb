package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputViewUtil {

    /**
     * The input method manager keeps the last focused views; those that belong to this closing
     * activity are cleared so the activity is not kept alive. Fields a platform lacks are skipped.
     */
    public static void clearInputMethodViews(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // not present on this platform
            }
        }
    }

    /**
     * Removes the underline plate behind the query text.
     */
    public static void hideSearchPlate(SearchView searchView) {
        View plate = searchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
        if (plate != null) {
            plate.setBackgroundColor(0);
        }
    }
}
