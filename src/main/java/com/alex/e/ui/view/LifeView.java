package com.alex.e.ui.view;

import com.alex.e.ui.base.ActivityCallbacks;

/**
 * The life services tab page with its pull-to-refresh spinner.
 */
public interface LifeView extends ActivityCallbacks {
    void startRefreshing();

    void stopRefreshing();
}
