package com.alex.e.ui.view;

import com.alex.e.ui.base.BaseView;

/**
 * The thread detail screen: floors list, page indicator, reply count and collect icon.
 */
public interface ThreadDetailView extends BaseView {
    /**
     * Puts the floor at the given list position at the top edge.
     */
    void scrollToFloor(int floor);

    void scrollToPosition(int position);

    void scrollToLastDelayed();

    /**
     * The thread is gone (or was moved); the hosting activity is told.
     */
    void sendFragCallback();

    void showPageNumber(int currentPage, int totalPage);

    /**
     * The page popup was closed; the page icon shows again.
     */
    void showTopBottomPageIcon();

    void setCollectIcon(int resId);

    void setRefreshing(boolean refreshing);

    void setRepliesCount(int count);

    void increaseRepliesCount();

    void decreaseRepliesCount();

    /**
     * The picture preview found no images; this is reported as an error log.
     */
    void reportPreviewPicture();
}
