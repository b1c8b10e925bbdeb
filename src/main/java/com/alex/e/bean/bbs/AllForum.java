/*
 * One forum group with its fid, name and sub-forum list.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class AllForum {
    public String fid;
    public String name;
    public List<SubForum> forum;
}
