/*
 * Holds one page of a blocked-user list: a list of ListBean entries plus a next_page value, each
 * reachable only through getters and setters. ListBean carries five string attributes per user.
 * Nothing in the class checks or fills either field, so list and next_page stay null until a
 * setter runs.
 */
package com.alex.e.bean.chat;

import java.util.List;

/**
 * 黑名单
 *
 */

public class ChatBlack {

    private List<ListBean> list;
    /**
     * Kept as a String rather than a number; the class never parses or compares it.
     */
    private String next_page;

    public List<ListBean> getList() {
        return list;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    /**
     * Static nested, so entries can be built without an enclosing ChatBlack instance and then
     * placed in the list through setList.
     */
    public static class ListBean {
        private String userGender;
        private String userHonor;
        private String userIcon;
        private String userId;
        private String userName;

        public String getUserGender() {
            return userGender;
        }

        public String getUserHonor() {
            return userHonor;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserGender(String userGender) {
            this.userGender = userGender;
        }

        public void setUserHonor(String userHonor) {
            this.userHonor = userHonor;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
