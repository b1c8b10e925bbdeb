/*
 * A serializable sub-forum record: name, icon, description, id, topic tags and per-user flags.
 */
package com.alex.e.bean.bbs;

import java.io.Serializable;
import java.util.List;

public class SubForum implements Serializable {
    public String name;
    public String icon_url;
    public String descrip;
    public String fid;
    //标签
    public List<TopicTypeInfos> topic_type_infos;
    public int topic_type_status;
    public int is_user_collect;
    public int watermark_status;
    public String post_all_total_num;

    /**
     * As a non-static inner class, each tag holds a reference to its enclosing SubForum, which
     * Java serialization writes along with it.
     */
    public class TopicTypeInfos implements Serializable {
        public String name;
        public String id;
    }
}
