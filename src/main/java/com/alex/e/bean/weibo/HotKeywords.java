/*
 * Plain data holder exposing one public list of hot keyword strings.
 */
package com.alex.e.bean.weibo;

import java.util.List;

/**
 * 热门关键词
 **/

public class HotKeywords {

    public List<String> hot_keywords;


}
