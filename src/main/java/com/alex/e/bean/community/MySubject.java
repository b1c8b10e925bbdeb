/*
 * Describes one thread or reply from a user's own lists. Every ForumThread field appears again
 * here, without inheritance, plus fid, review status text and color, content fields, collect time,
 * parent subject and delete permissions.
 */
package com.alex.e.bean.community;

import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.ThreadImages;

import java.util.List;

/**
 * 用户帖子
 *
 */
public class MySubject {
    public String tid;
    public String pid;
    public String fid;
    public String formname;
    public String subject;
    public String author;
    public String authorid;
    public String postdate;
    public String lastpost;
    public String hits;
    public String replies;
    public String authoricon;
    public String authorcolor;
    public String ifupload;
    public int imagetotalnum;
    public String status_text;//帖子审核文字提示
    public String status_color;//帖子状态文字的颜色
    public String main_content;//主要内容
    public String subject_content;
    public String collect_postdate;//收藏时间（收藏）
    public String thread_subject;//那个帖子的标题（帖子回复）
    public ShareBean share;
    public int threadJumpPage;
    public List<ThreadImages> images;
    /**
     * Two int permission flags, one for replies and one for threads; this class does not interpret
     * their values.
     */
    public int replyDeletePermission;
    public int threadDeletePermission;
}
