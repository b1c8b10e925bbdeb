/*
 * Container for a description and a list of per-user results, exposed only through getters and
 * setters. Each UserResultBean holds one user's name, icon URL, money as text, an is_max integer,
 * a time string and a user_name_base64 value. No accessor checks or changes its value.
 * getUser_result returns the stored list itself, which is null until it is set.
 */
package com.alex.e.bean.live;

import java.util.List;

public class HongBaoHistory {

    private String descr;
    private List<UserResultBean> user_result;

    public String getDescr() {
        return descr;
    }

    public List<UserResultBean> getUser_result() {
        return user_result;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setUser_result(List<UserResultBean> user_result) {
        this.user_result = user_result;
    }

    /**
     * Declared static so it can be created on its own, without an outer HongBaoHistory instance.
     */
    public static class UserResultBean {

        private String user_name;
        private String icon_url;
        private String money;
        /**
         * Kept as an int rather than a boolean, and its getter and setter pass the raw value
         * through.
         */
        private int is_max;
        private String time;
        private String user_name_base64;

        public String getUser_name() {
            return user_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getMoney() {
            return money;
        }

        public int getIs_max() {
            return is_max;
        }

        public String getTime() {
            return time;
        }

        public String getUser_name_base64() {
            return user_name_base64;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setIs_max(int is_max) {
            this.is_max = is_max;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUser_name_base64(String user_name_base64) {
            this.user_name_base64 = user_name_base64;
        }
    }
}
