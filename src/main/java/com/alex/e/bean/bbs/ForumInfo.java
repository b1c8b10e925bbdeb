/*
 * A forum's info paired with one hot thread's tid and subject.
 */
package com.alex.e.bean.bbs;

public class ForumInfo {
    public InfoForum forum;
    public HotThread hot_thread;
    public static class HotThread{
        public String tid;
        public String subject;
    }
}
