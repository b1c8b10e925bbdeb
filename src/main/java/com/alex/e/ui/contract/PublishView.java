package com.alex.e.ui.contract;

import com.alex.e.ui.page.BaseListView;

/**
 * A publish screen with a send button and an image list.
 */
public interface PublishView extends BaseListView {
    void setSendText(String text);
}
