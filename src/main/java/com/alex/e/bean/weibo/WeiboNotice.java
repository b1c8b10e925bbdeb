/*
 * One notice about a post: shared id, time, type and photo URL fields, plus three groups of user
 * fields for a comment, a praise and an @ mention. Every field is a String, and nothing here ties
 * noticeType to the group that gets filled.
 */
package com.alex.e.bean.weibo;

/**
 * 描述：微话的通知消息
 */
public class WeiboNotice {
    public String id;
    public String noticeTime;
    public String messageInfoId;
    public String noticeType;

    public String commentUid;
    public String commentUserIcon;
    public String commentUserGender;
    public String commentUserName;
    public String commentUserNameColor;
    public String commentToUserName;
    public String commentContent;
    public String commentHtmlContent;

    public String praiseUid;
    public String praiseUserIcon;
    public String praiseUserName;
    public String praiseUserNameColor;

    public String atUserIcon;
    public String atUid;
    public String atUserName;
    public String atUserNameColor;

    public String photoUrl;
}
