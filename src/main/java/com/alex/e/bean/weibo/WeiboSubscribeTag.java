/*
 * A tag a post can be published under, with int recommended and subscribed flags.
 */
package com.alex.e.bean.weibo;

/**
 * 描述：发布瞬间的标签
 */
public class WeiboSubscribeTag {
    public String id;
    public String name;
    public String icon_url;
    public int is_recommend;
    public int is_subscribe;
}
