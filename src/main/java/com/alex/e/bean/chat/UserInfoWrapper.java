package com.alex.e.bean.chat;

/**
 * The profile fields handed to the IM account after the user changed them.
 */
public class UserInfoWrapper {
    public String uid;
    public String username;
    public String icon;

    public UserInfoWrapper(String uid, String username, String icon) {
        this.uid = uid;
        this.username = username;
        this.icon = icon;
    }
}
