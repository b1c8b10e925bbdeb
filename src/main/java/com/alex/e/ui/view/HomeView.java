package com.alex.e.ui.view;

import com.alex.e.ui.base.ActivityCallbacks;

/**
 * The home tab page, whose tabs the presenter rebuilds from the subscribed entries.
 */
public interface HomeView extends ActivityCallbacks {
    /**
     * The tabs changed; the tab strip is rebuilt.
     */
    void updateTabs();

    void selectFirstTab();
}
