package com.alex.e.ui.view;

import com.alex.e.ui.base.ActivityCallbacks;

/**
 * The message tab page.
 */
public interface ChatView extends ActivityCallbacks {
    /**
     * Reloads the conversation list.
     */
    void refreshAll();
}
