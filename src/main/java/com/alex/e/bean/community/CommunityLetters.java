package com.alex.e.bean.community;

/**
 * One conversation of the site letters list (msg/userSms). status "0" means read; any other value
 * is unread. rid is the conversation id used to open, mark and delete it.
 */
public class CommunityLetters {
    public String rid;
    public String uid;
    public String username;
    public String username_color;
    public String icon;
    public String gender;
    public String title;
    public String content;
    public String modified_time;
    public String status;

    public String getRid() {
        return rid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsername_color() {
        return username_color;
    }

    public String getIcon() {
        return icon;
    }

    public String getGender() {
        return gender;
    }

    public String getContent() {
        return content;
    }

    public String getModified_time() {
        return modified_time;
    }

    @Override
    public String toString() {
        return "CommunityLetters{" +
                "rid='" + rid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", title='" + title + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
