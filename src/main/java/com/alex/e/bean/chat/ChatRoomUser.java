/*
 * Plain record of one online member of a room: seven public string fields with no logic, where
 * even sort and status are strings.
 */
package com.alex.e.bean.chat;

/**
 * 类功能介绍：房间在线成员
 */

public class ChatRoomUser {

    public String uid;
    public String username;
    public String icon;
    public String gender;
    public String status;
    public String descr;
    public String sort;
}
