/*
 * Holds one page of forum threads, the tids on that page and a next_page string.
 */
package com.alex.e.bean.community;

import java.util.List;

/**
 * 类功能介绍：bbs获取版块信息里面的集合信息
 */

public class ForumData {
    public String next_page;
    public List<String> page_tids;
    public List<ForumThread> list;
}
