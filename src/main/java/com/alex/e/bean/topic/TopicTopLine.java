/*
 * One page of TopLine items, pics and extra menu entries, with next_page held as a string.
 */
package com.alex.e.bean.topic;

import com.alex.e.bean.home.NavigationExtraItem;

import java.util.List;

public class TopicTopLine {
    public List<TopLine> list;
    public List<NavigationExtraItem> extra_menu;
    public String next_page;
    public List<TopLine> pics;
}
