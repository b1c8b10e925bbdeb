/*
 * One page of ping entries with top text and a next_page marker.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class PingListBean {
    public String top_descr;
    public String next_page;
    public List<PingList> list;
}
