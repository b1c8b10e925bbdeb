/*
 * Bundles the default forum, watermark status, collected forums, extra thread categories and all
 * forum groups.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class NewForums {
    public SubForum default_post_selected_forum ;
    public int watermark_status;
    public List<SubForum> user_collect_forum ;
    public List<ExtraThreadCategory> extra_thread_category;
    public List<AllForum> all_forum ;
}
