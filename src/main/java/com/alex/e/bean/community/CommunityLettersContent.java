/*
 * The outer object carries the conversation title once, and the list holds one RepliesBean per
 * letter, each with its sender's profile fields copied in. Both levels are plain getter and setter
 * holders with no checks or conversions.
 */
package com.alex.e.bean.community;

import java.util.List;

/**
 * One conversation of site letters (msg/userSmsInfo): its title and the replies in it.
 */
public class CommunityLettersContent {

    private String title;
    /**
     * This field stays null until setReplies is called, so a caller that iterates it has to handle
     * null as well as an empty list.
     */
    private List<RepliesBean> replies;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RepliesBean> getReplies() {
        return replies;
    }

    public void setReplies(List<RepliesBean> replies) {
        this.replies = replies;
    }

    /**
     * One letter of the conversation. status is 1 while the other side has not read it.
     */
    public static class RepliesBean {

        /**
         * The sender's uid is kept per letter, so one conversation can mix letters from both
         * sides.
         */
        private String uid;
        private String username;
        private String username_color;
        private String icon;
        private String gender;
        private String content;
        /**
         * Kept as the text the server sent; nothing here parses or reformats it.
         */
        private String modified_time;
        /**
         * This status is an int, unlike the String status of CommunityLetters in the list, and an
         * absent value reads as 0.
         */
        private int status;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsername_color() {
            return username_color;
        }

        public void setUsername_color(String username_color) {
            this.username_color = username_color;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getModified_time() {
            return modified_time;
        }

        public void setModified_time(String modified_time) {
            this.modified_time = modified_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
