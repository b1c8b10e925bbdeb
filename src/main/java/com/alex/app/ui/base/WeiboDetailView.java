/*
 * View contract for a weibo detail screen. A presenter uses it to set and read the shown Weibo,
 * its id, its praise data and praised state, and to start sharing.
 */
package com.alex.app.ui.base;

import android.content.Context;
import android.view.View;

import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.j.base.HostView;

public interface WeiboDetailView extends HostView {
    void setWeibo(Weibo t);
    WeiboPraise getWeiboPraise();

    void share(Context context, View view, String title, String tag, String url, String imgUrl, String content, String subUrl);

    String getWeiboId();

    Weibo getWeibo();

    boolean isPraised();
}
