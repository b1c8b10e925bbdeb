package com.alex.e.j.base;

import android.app.Activity;

/**
 * Root of the host contracts: the activity a presenter works in, and two lifecycle hooks with
 * empty bodies that implementers may override.
 */
public interface BaseHost {
    Activity getActivity();

    default void onStart() {
    }

    default void onShow() {
    }
}
