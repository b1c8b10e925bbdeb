/*
 * Holds one push notification's fields: string ids and text, an optional CheckNoticeResult,
 * execution type and parameters, and two int reminder statuses. toString lists only the string ids
 * and text, leaving out the parameters and reminder statuses.
 */
package com.alex.e.bean.misc;

import com.alex.e.bean.community.CheckNoticeResult;

public class PushMessage {

    public String push_id;
    public String push_type;
    public String push_message;
    public String url;
    public String tid;
    public String fid;
    public String tagid;
    public String topic;
    public String zid;

    public CheckNoticeResult content_parameters;

    public String function_execute_type;
    public String function_parameters;

    public int vibrate_remind_status;
    public int sound_remind_status;


    public boolean isOverDue() {

        return false;
    }

    @Override
    public String toString() {
        // push_id is printed last, though it is declared first.
        return "PushMessage{" +
                "push_type='" + push_type + '\'' +
                ", push_message='" + push_message + '\'' +
                ", url='" + url + '\'' +
                ", tid='" + tid + '\'' +
                ", fid='" + fid + '\'' +
                ", tagid='" + tagid + '\'' +
                ", topic='" + topic + '\'' +
                ", zid='" + zid + '\'' +
                ", push_id='" + push_id + '\'' +
                '}';
    }
}
