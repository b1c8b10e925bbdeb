/*
 * One page of TopLine articles plus the next_page value for paging.
 */
package com.alex.e.bean.home;

import com.alex.e.bean.topic.TopLine;

import java.util.List;

public class HomeArticle {
    public List<TopLine>  list;
    public String next_page;
}
