package com.alex.e.ui.contract;

import com.alex.e.ui.base.WeiboView;

/**
 * What the like/reply/share popup needs from the weibo presenter.
 */
public interface WeiboSocialView extends WeiboView {
    /**
     * The item at position changed (a like was added or removed).
     */
    void onPageChanged(int position);
}
