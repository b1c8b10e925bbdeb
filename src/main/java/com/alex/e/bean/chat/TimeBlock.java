package com.alex.e.bean.chat;

/**
 * One entry of the chat room's block or gag time options (ChatRoomConfig). Nothing reads its
 * fields yet; fastjson fills what the server sends.
 */
public class TimeBlock {
    public String name;
    public String number;
}
