/*
 * Holds a user's public profile page: identity, counts, relation flags as ints, cover image and
 * share text. Only toString has logic.
 */
package com.alex.e.bean.community;

/**
 * bbs用户中心
 *
 */
public class PersonalCenter {

    public String uid;
    public String username;
    public String gender;
    public String icon;
    public int isfriend;
    public int isfriendvalidation;
    public String userHonor;
    public int followNum;
    public int fanNum;
    public int threadAllTotalNum;
    public int suipaiAllTotalNum;
    public String coverImageUrl;
    public int isAttent;
    public String share_title;
    public String share_desc;
    public String share_url;
    public String share_image_url;
    /**
     * Ints like the other flags; the class attaches no meaning to their values.
     */
    public int isblacklist;
    public int isAllowPrivateChat;


    @Override
    public String toString() {
        // Prints the identity, relation and count fields up to isAttent. The share fields,
        // isblacklist and isAllowPrivateChat are left out.
        return "PersonalCenter{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", gender='" + gender + '\'' +
                ", icon='" + icon + '\'' +
                ", isfriend=" + isfriend +
                ", isfriendvalidation=" + isfriendvalidation +
                ", userHonor='" + userHonor + '\'' +
                ", followNum=" + followNum +
                ", fanNum=" + fanNum +
                ", threadAllTotalNum=" + threadAllTotalNum +
                ", suipaiAllTotalNum=" + suipaiAllTotalNum +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", isAttent=" + isAttent +
                '}';
    }
}
