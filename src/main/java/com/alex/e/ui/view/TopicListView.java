package com.alex.e.ui.view;

import com.alex.e.ui.base.BaseView;

/**
 * A list of weibo topics that loads itself from its request parameters.
 */
public interface TopicListView extends BaseView {
    /**
     * Reloads from the first page; isDismiss first calls onFragmentDismiss.
     */
    void refreshData(boolean isDismiss);
}
