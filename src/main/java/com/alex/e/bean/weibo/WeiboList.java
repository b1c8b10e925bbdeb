/*
 * One page of posts, with the next page value, a navigation title, recommended topics and an admin
 * shield flag.
 */
package com.alex.e.bean.weibo;

import java.util.List;

/**
 * 微博列表
 */
public class WeiboList {
    public String next_page;
    public String viewnavtitle; // 导航标题
    public int isallowadminshield;
    public List<Rmdtopics> rmdtopics;
    public List<Weibo> list;
}
