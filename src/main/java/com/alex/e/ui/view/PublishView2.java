package com.alex.e.ui.view;

import com.alex.e.ui.base.ActivityCallbacks;

/**
 * The 随拍 tab page, whose tabs its presenter builds from the subscribed tags.
 */
public interface PublishView2 extends ActivityCallbacks {
    /**
     * The tabs were rebuilt: show them and go back to the first.
     */
    void resetToFirstPage();
}
