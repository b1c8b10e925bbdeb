/*
 * Holds posting limits for images, video and voice, their support switches, the video menu name,
 * the ThreadExpression settings and report reasons. Int fields that are never set read as 0.
 */
package com.alex.e.bean.global;

import com.alex.e.bean.community.ThreadExpression;

import java.util.ArrayList;

public class ThreadCongfig {
    public int add_image_max_num;
    public int add_video_max_time_length;
    public int add_video_min_time_length;
    public int add_voice_min_time_length;
    public int add_video_max_num;
    public int add_video_support_status;
    public int add_voice_support_status;
    public int add_voice_max_num;
    public int add_voice_max_time_length;
    public String add_video_menu_name;
    public ThreadExpression expression;

    public ArrayList<String> report_reason;
}
