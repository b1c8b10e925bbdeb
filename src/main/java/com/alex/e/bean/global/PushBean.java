/*
 * Holds one push setting, the interval for the open reminder.
 */
package com.alex.e.bean.global;

public class PushBean {
    public int open_remind_interval_time;//打开首页时间限制
}
