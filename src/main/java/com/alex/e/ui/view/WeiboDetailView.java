package com.alex.e.ui.view;

import com.alex.e.bean.weibo.Weibo;
import com.alex.e.ui.base.BaseView;

import java.util.List;

/**
 * A screen showing weibos (a list, or one weibo with its replies) for WeiboPresenter.
 */
public interface WeiboDetailView extends BaseView {
    /**
     * 2 means the cached list is not read on start.
     */
    int getListType();

    /**
     * Cache key of the list.
     */
    String getRequestTag();

    /**
     * The channel shown; "-7" is the nearby channel, which needs a location fix.
     */
    String getTagId();

    void onWeiboListAdded(List<Weibo> weiboList);

    /**
     * Loads the list again from its first page, after the cached list was shown.
     */
    void refreshData(boolean fromErrorLayout);

    void onItemChanged(int position);

    void onItemDeleted(int position, String message);

    void removeWeiboByUid(String userId);

    void onWeiboChanged(Weibo weibo);

    /**
     * The presenter's weibo changed as a whole: deleted from a list, or its replies changed on
     * the detail screen.
     */
    void onWeiboAdded(Weibo weibo);
}
