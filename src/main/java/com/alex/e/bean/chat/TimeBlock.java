package com.alex.e.bean.chat;

/**
 * One entry of the chat room's block or gag time options (ChatRoomConfig). Nothing reads an entry
 * yet, so it declares no fields; fastjson skips what the server sends for it.
 */
public class TimeBlock {
}
