/*
 * Extends HostView with access to a Weibo item, its praise data, its content and a praised flag,
 * plus setting the Weibo and sharing it.
 */
package com.alex.e.ui.base;

import android.content.Context;
import android.view.View;

import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.j.base.HostView;

public interface WeiboView extends HostView {
    Weibo getWeibo();

    WeiboPraise getWeiboPraise();

    String getContent();

    boolean isPraised();

    void share(Context context, View mView, String url, String title, String summer, String imageUrl, String public_url, String content);

    void setWeibo(Weibo weibo);
}
