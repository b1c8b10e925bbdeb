package com.alex.e.ui.page;

import android.support.v7.widget.RecyclerView;

import com.alex.e.ui.base.BaseView;

/**
 * A settings screen whose presenter fills its list.
 */
public interface RecyclerViewProvider extends BaseView {
    RecyclerView getRecyclerView();

    /**
     * A setting changed; the hosting activity is told.
     */
    void onSettingsChanged();
}
