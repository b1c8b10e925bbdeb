/*
 * Holds a notification's title, content and modified time as plain strings, with no logic.
 */
package com.alex.e.bean.community;

public class CommunityNotificationDetail {

    public String title;
    public String content;
    public String modified_time;

}
