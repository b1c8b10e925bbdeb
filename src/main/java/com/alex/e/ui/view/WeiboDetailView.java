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

    void setRefreshing(boolean refreshing);

    void onItemChanged(int position);

    void onItemDeleted(int position, String message);

    void removeWeiboByUid(String userId);

    void onWeiboChanged(Weibo weibo);

    /**
     * The weibo is gone from the screen (deleted, or its replies changed and it must be shown
     * again).
     */
    void onWeiboAdded(Weibo weibo);
}
