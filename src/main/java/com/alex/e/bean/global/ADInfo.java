/*
 * Holds the TopLine entries for app open plus a countdown time.
 */
package com.alex.e.bean.global;

import com.alex.e.bean.topic.TopLine;

import java.util.List;

public class ADInfo {
    public List<TopLine> mobile_app_open;
    public int show_time;//app倒计时
}
