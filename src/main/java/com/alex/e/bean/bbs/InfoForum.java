/*
 * Forum details kept as strings (id, name, description, icon URL, post totals, collect flag) plus
 * a list of admins with uid, icon and username.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class InfoForum {
    public String fid;
    public String name;
    public String descrip;
    public String icon_url;
    public String post_all_total_num;
    public String post_thread_total_num;
    public String post_reply_total_num;
    public String is_user_collect;
    public List<Admins> admins;
    public static class Admins{
        public String uid;
        public String icon;
        public String username;
    }
}
