package com.alex.e.j.base;

import android.app.Activity;

/**
 * Root of the host contracts: the activity a presenter works in.
 */
public interface BaseHost {
    Activity getActivity();
}
