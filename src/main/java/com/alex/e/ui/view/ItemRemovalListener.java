package com.alex.e.ui.view;

import com.alex.e.bean.home.WeChatItem;
import com.alex.e.ui.base.BaseView;

/**
 * A list of official-account articles; an unsubscribed account's rows go.
 */
public interface ItemRemovalListener extends BaseView {
    void onItemRemoved(WeChatItem item);
}
