/*
 * Turns times into display strings. Static helpers format a date with a caller's pattern and give
 * today's or tomorrow's date as year-month-day. An instance holds a context and a millisecond
 * timestamp, and compares that timestamp with a current time from JCoreInterface to build a
 * relative label. Both times are formatted with the same resource pattern, then compared by
 * fixed-position substrings.
 */
package com.alex.app.util;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;

import com.alex.e.R;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ChatTimeFormatter {

    private Context context;
    private long timestamp;

    public ChatTimeFormatter(Context context, long timestamp) {
        this.context = context;
        this.timestamp = timestamp;
    }

    public static String format2(Date date, String formatType) {
        String dateString;
        // A new SimpleDateFormat is built on every call, using the default locale and time zone.
        DateFormat dateFormat = new SimpleDateFormat(formatType);
        dateString = dateFormat.format(date);
        return dateString;
    }

    public static String getToday() {
        long timestamp = System.currentTimeMillis() / 1000;
        long when = timestamp * 1000;
        return format2(new Date(when), "yyyy-MM-dd");
    }

    public static String getTomorrow() {
        // Adds 60*60*24 = 86400 seconds, a fixed 24 hours, to the current time in whole seconds.
        long timestamp = System.currentTimeMillis() / 1000 + 60 * 60 * 24;
        long when = timestamp * 1000;
        return format2(new Date(when), "yyyy-MM-dd");
    }

    /**
     * 将毫秒时间戳转化成相对时间，例如：今天、昨天、前天
     *
     * @return 相对时间
     */
    public String formatRelativeTime() {
        String offlineTime = format2(new Date(timestamp), context.getString(R.string.jmui_time_format_accuracy));
        // These offsets need the resource pattern to put a four-digit year at 0-3, the month at
        // 5-6, the day at 8-9, the hour at 11-12 and the minute at 14-15, as a pattern shaped like
        // yyyy-MM-dd HH:mm does.
        String msgYear = offlineTime.substring(0, 4);
        String msgMonth = offlineTime.substring(5, 7);
        String msgDay = offlineTime.substring(8, 10);
        Integer.parseInt(msgMonth);
        int day = Integer.parseInt(msgDay);
        String msgHour = offlineTime.substring(11, 13);
        String msgMinute = offlineTime.substring(14, 16);

        // This value is treated as seconds and multiplied by 1000 below.
        long timestamp = JCoreInterface.getReportTime();

        String date = format2(new Date(timestamp * 1000), context.getString(R.string.jmui_time_format_accuracy));
        String sendYear = date.substring(0, 4);
        // Month and year are compared separately, so a message on the 31st seen on the 1st of the
        // next month gets the month-day form.
        boolean sameMonth = msgMonth.equals(date.substring(5, 7));
        String sendDay = date.substring(8, 10);
        int nowSendDay = Integer.parseInt(sendDay);
        // Within the same year and month, a day-of-month difference of 0, 1 or 2 picks 今天, 昨天 or 前天; other
        // days show month-day and time. A different year returns the full formatted string.
        if (msgYear.equals(sendYear)) {
            if (sameMonth && day == nowSendDay) {
                offlineTime = "今天 " + msgHour + ":" + msgMinute;
            } else if (sameMonth && (nowSendDay - day) == 1) {
                offlineTime = "昨天" + msgHour + ":" + msgMinute;
            } else if (sameMonth && (nowSendDay - day) == 2) {
                offlineTime = "前天" + msgHour + ":" + msgMinute;
            } else {
                offlineTime = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
            }
        }
        return offlineTime;
    }
}
