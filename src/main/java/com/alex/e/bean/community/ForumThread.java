/*
 * Describes one thread in a forum listing: author, subject, dates and counts as strings, plus
 * share data and a list of images.
 */
package com.alex.e.bean.community;

import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.ThreadImages;

import java.util.List;

public class ForumThread {
    public String tid;
    public String pid;
    public String formname;
    public String author;
    public String authorid;
    public String subject;
    public String postdate;
    public String lastpost;
    public String hits;
    public String replies;
    public String authoricon;
    public String authorcolor;
    public String ifupload;
    /**
     * An int count kept apart from the images list; nothing here keeps the two in step.
     */
    public int imagetotalnum;
    public ShareBean share;
    public int threadJumpPage;
    public List<ThreadImages> images;
}
