package com.alex.e.ui.view;

import com.alex.e.ui.base.WeiboView;

/**
 * What the reply helper needs from the weibo presenter: the current weibo and a way to show its
 * changed replies.
 */
public interface CommentView extends WeiboView {
    /**
     * The replies of the current weibo changed.
     */
    void onDelete();
}
