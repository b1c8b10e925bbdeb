/*
 * One page of poll participants: a next_page string for fetching more, and a list of ListBean
 * entries. Each entry holds a participant's gender, icon, poll time, uid and username as strings.
 * Both classes are plain beans whose getters and setters only read or assign fields.
 */
package com.alex.e.bean.bbs;

import java.util.List;

public class PollListBean {

    /**
     * Kept as a string; nothing here interprets it or checks for the end of the list.
     */
    private String next_page;
    private List<ListBean> list;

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

    public static class ListBean {

        private String gender;
        private String icon;
        private String pollTime;
        private String uid;
        private String username;

        public String getGender() {
            return gender;
        }

        public String getIcon() {
            return icon;
        }

        public String getPollTime() {
            return pollTime;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPollTime(String pollTime) {
            this.pollTime = pollTime;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
