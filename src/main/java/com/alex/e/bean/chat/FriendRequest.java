package com.alex.e.bean.chat;

/**
 * One row of msg/userFriendRequestList. type "attention" is a follow notice (answered by following
 * back), any other type a friend request (answered by agreeing). is_show_agree_button is 1 while
 * the request can still be answered.
 */
public class FriendRequest {
    public String rid;
    public String uid;
    public String username;
    public String username_color;
    public String icon;
    public String gender;
    public String reason_title;
    public String reason;
    public String time;
    public String type;
    public int is_show_agree_button;

    public String getRid() {
        return rid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername_color() {
        return username_color;
    }

    public String getType() {
        return type;
    }

    public int getIs_show_agree_button() {
        return is_show_agree_button;
    }

    @Override
    public String toString() {
        return "FriendRequest{" +
                "rid='" + rid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", type='" + type + '\'' +
                ", is_show_agree_button=" + is_show_agree_button +
                '}';
    }
}
