/*
 * Describes one live broadcast: media and share URLs, schedule strings, socket room, login and
 * heartbeat data, host ids, counts, anchor details, a comment flag and a list of money options.
 * getStatusString turns the integer play_status into a Chinese display label, and toString prints
 * every field.
 */
package com.alex.e.bean.live;

import java.util.ArrayList;

public class LiveInfo {
    public String title;
    public String video_image_url;
    public String share_image_url;
    public String video_url;
    public String content;
    public String play_time;
    public String play_start_time;
    public int play_status;
    public String socket_room_id;
    public String socket_user_login_data;
    public String socket_heartbeat_data;
    public ArrayList<String> compere_uids;
    public int join_num;
    public int online_num_interval_time;
    public String anchor_name;
    public String anchor_head_portrait_url;
    public String share_title;
    public String share_url;
    public int is_allow_comment;
    public ArrayList<String> dashang_moneys;

    /**
     * Maps 1 to 直播中 (live now), 2 to 回播中 (replaying) and 3 to 结束 (ended). Any other value, 0
     * included, falls back to the generic 直播 label, so the method never returns null. Unlike
     * LiveOtherList.getStatus, 0 gets no label of its own here.
     */
    public String getStatusString() {
        String str;
        switch (play_status) {
            case 1:
                str = "直播中";
                break;
            case 2:
                str = "回播中";
                break;
            case 3:
                str = "结束";
                break;
            default:
                str = "直播";
        }
        return str;
    }

    @Override
    public String toString() {
        return "LiveInfo{" +
                "title='" + title + '\'' +
                ", video_image_url='" + video_image_url + '\'' +
                ", share_image_url='" + share_image_url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", content='" + content + '\'' +
                ", play_time='" + play_time + '\'' +
                ", play_start_time='" + play_start_time + '\'' +
                ", play_status=" + play_status +
                ", socket_room_id='" + socket_room_id + '\'' +
                ", socket_user_login_data='" + socket_user_login_data + '\'' +
                ", socket_heartbeat_data='" + socket_heartbeat_data + '\'' +
                ", compere_uids=" + compere_uids +
                ", join_num=" + join_num +
                ", online_num_interval_time=" + online_num_interval_time +
                ", anchor_name='" + anchor_name + '\'' +
                ", anchor_head_portrait_url='" + anchor_head_portrait_url + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_url='" + share_url + '\'' +
                ", is_allow_comment=" + is_allow_comment +
                ", dashang_moneys=" + dashang_moneys +
                '}';
    }
}
