package com.alex.e.ui.view;

import com.alex.e.bean.weibo.Weibo;
import com.alex.e.ui.contract.WeiboSocialView;

/**
 * The weibo presenter as the popup and item menus see it, told when a weibo changed.
 */
public interface WeiboActionView extends WeiboSocialView {
    void onWeiboUpdated(Weibo weibo);
}
