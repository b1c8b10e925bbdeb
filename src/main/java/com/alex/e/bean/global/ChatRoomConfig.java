/*
 * Holds chat room creation rules and lists of TimeBlock entries for user block and gag times.
 */
package com.alex.e.bean.global;

import com.alex.e.bean.chat.TimeBlock;

import java.util.List;

public class ChatRoomConfig {
    public int is_allow_user_create;
    public String create_rule;
    public List<TimeBlock> user_block_time;
    public List<TimeBlock> user_gag_time;

}
