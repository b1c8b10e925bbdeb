package com.alex.e.ui.view;

import android.view.View;

import com.alex.e.bean.weibo.Weibo;
import com.alex.e.ui.base.WeiboView;

/**
 * What the weibo item binder needs from its presenter: login, and the social and manage menus.
 */
public interface WeiboItemView extends WeiboView {
    void routeLogin(boolean mustLogin);

    void onItemAction(int position, View view, View shareIcon, Weibo weibo);

    void onItemClick(int position, View convertView, Weibo weibo);

    /**
     * Shows the bound weibo's replies (the detail screen lists them under the item).
     */
    void renderWeibo(Weibo weibo);
}
