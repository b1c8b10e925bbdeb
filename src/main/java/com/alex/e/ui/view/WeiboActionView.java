package com.alex.e.ui.view;

import android.content.Context;
import android.view.View;

import com.alex.e.bean.weibo.Weibo;
import com.alex.e.ui.contract.WeiboSocialView;

/**
 * Actions on a weibo that its presenter handles: sharing and updates.
 */
public interface WeiboActionView extends WeiboSocialView {
    void onShare(Context context, View parent, String shareEntrance, String shareSummary,
                 String shareLink, String shareIcon, String feedUid, String act);

    void onWeiboUpdated(Weibo weibo);
}
