/*
 * Models one reply notice as private string fields behind getters and setters, plus a nested
 * ExtrasDataBean that again carries show_content, username and pid. The class never copies between
 * the outer fields and the nested ones, so the two sets can differ and callers must choose which
 * to read. Both classes override toString to print their fields, and the outer one embeds the
 * nested bean's text.
 */
package com.alex.e.bean.community;

public class MyNoticeThreadReply {

    /**
     * May be null. The outer toString then prints extras_data=null, since string concatenation
     * turns a null reference into that text.
     */
    private ExtrasDataBean extras_data;
    private String gender;
    private String icon;
    private String modified_time;
    private String pid;
    /**
     * Kept as a raw string; the class does not check its value.
     */
    private String reply_type;
    private String rid;
    private String show_content;
    private String tid;
    private String uid;
    private String username;
    /**
     * Stored and exposed by its getter and setter, but left out of toString below.
     */
    private String username_color;

    public ExtrasDataBean getExtras_data() {
        return extras_data;
    }

    public void setExtras_data(ExtrasDataBean extras_data) {
        this.extras_data = extras_data;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModified_time() {
        return modified_time;
    }

    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReply_type() {
        return reply_type;
    }

    public void setReply_type(String reply_type) {
        this.reply_type = reply_type;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getShow_content() {
        return show_content;
    }

    public void setShow_content(String show_content) {
        this.show_content = show_content;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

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

    /**
     * Static nested, so it is built independently of any MyNoticeThreadReply and then attached
     * through setExtras_data.
     */
    public static class ExtrasDataBean {

        private String show_content;
        private String username;
        private String pid;

        public String getShow_content() {
            return show_content;
        }

        public void setShow_content(String show_content) {
            this.show_content = show_content;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        @Override
        public String toString() {
            // Wraps each value in single quotes, so a pid of "5" shows as pid='5' and a null field
            // shows as 'null'.
            return "ExtrasDataBean{" +
                    "show_content='" + show_content + '\'' +
                    ", username='" + username + '\'' +
                    ", pid='" + pid + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints every outer field except username_color, in declaration order, with extras_data
        // unquoted and rendered by ExtrasDataBean.toString.
        return "MyNoticeThreadReply{" +
                "extras_data=" + extras_data +
                ", gender='" + gender + '\'' +
                ", icon='" + icon + '\'' +
                ", modified_time='" + modified_time + '\'' +
                ", pid='" + pid + '\'' +
                ", reply_type='" + reply_type + '\'' +
                ", rid='" + rid + '\'' +
                ", show_content='" + show_content + '\'' +
                ", tid='" + tid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
