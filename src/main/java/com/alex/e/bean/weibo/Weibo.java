/*
 * Holds one post as a plain bean of public fields: author details, text, video data, a photo list,
 * reply and praise counts with their lists, share data and several int permission flags. No field
 * is set or checked inside the class, so each value is whatever the filling code assigns, with
 * null for objects and 0 for ints when left unset. toString gives a one-line debug text of most
 * fields.
 */
package com.alex.e.bean.weibo;

import com.alex.e.bean.bbs.ShareBean;

import java.util.List;

/**
 * 描述：微薄实体
 */
public class Weibo {

    /**
     * The five video fields are kept apart from photo; the width and height stay 0 when never set.
     */
    public String videoimageurl;
    public String videourl;
    public int videoimagewidth;
    public int videoimageheight;
    /** How the player is sized in the row (passed to JcPlayerFake.setVideo as widthPercent). */
    public String videoshowtype;

    public String mid;
    public String uid;

    public String username;
    public String icon;
    public String content;
    public String postdate;
    public String tagname;
    public String tagid;
    public String gender;
    public String useraddress;
    public String videoshowtime;
    public String username_color;

    public List<WeiboPhoto> photo;

    /**
     * The count is its own int; nothing in this class keeps it equal to the size of replieInfos.
     */
    public int replieNum;
    public List<WeiboReply> replieInfos;

    /**
     * Like the reply count, praiseNum is not derived from praiseInfos.
     */
    public int praiseNum;
    public List<WeiboPraise> praiseInfos;

    public int isallowdelete;
    public ShareBean share;
    public int isFriend;//是否是朋友
    public int isFriendValidation;

    public int isallowadminshield;

    public int isallowupdate;//是不是可以修改

    @Override
    public String toString() {
        // videoshowtype and share are left out of this text; nested lists print through their
        // elements' toString, which WeiboPhoto overrides.
        return "Weibo{" +
                "videoimageurl='" + videoimageurl + '\'' +
                ", videourl='" + videourl + '\'' +
                ", videoimagewidth=" + videoimagewidth +
                ", videoimageheight=" + videoimageheight +
                ", mid='" + mid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", icon='" + icon + '\'' +
                ", content='" + content + '\'' +
                ", postdate='" + postdate + '\'' +
                ", tagname='" + tagname + '\'' +
                ", tagid='" + tagid + '\'' +
                ", gender='" + gender + '\'' +
                ", useraddress='" + useraddress + '\'' +
                ", photo=" + photo +
                ", replieNum=" + replieNum +
                ", replieInfos=" + replieInfos +
                ", praiseNum=" + praiseNum +
                ", praiseInfos=" + praiseInfos +
                ", isallowdelete=" + isallowdelete +
                ", isFriend=" + isFriend +
                ", isFriendValidation=" + isFriendValidation +
                ", isallowadminshield=" + isallowadminshield +
                ", isallowupdate=" + isallowupdate +
                ", videoshowtime='" + videoshowtime + '\'' +
                ", username_color='" + username_color + '\'' +
                '}';
    }
}
