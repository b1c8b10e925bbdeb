/*
 * Holds the editable profile of the current user as public fields with no logic. It covers
 * identity and login data, totals, account bindings, sound reminder switches, privacy settings and
 * a tag list.
 */
package com.alex.e.bean.community;

import java.util.List;

/**
 * 类功能介绍：编辑个人资料的bean
 */

public class EditPersonalInfo {
    public String userId;
    public String userName;
    public String userIcon;
    public String userGender;
    public String userHonor;
    public String loginKey;
    public String regDate;
    public String email;
    public String groupName;
    public String birthday;
    public String introduce;
    public int friendTotalNum;
    public int threadReplieTotalNum;
    public int threadCollectTotalNum;
    /**
     * Each bind status int is followed by an input number string, for WeChat, QQ and Weibo in
     * turn. The class keeps no rule tying a status to its number.
     */
    public int bindWechatStatus;
    public String wechatInputNumber;
    public int bindQQStatus;
    public String qqInputNumber;
    public int bindWeiboStatus;
    public String weiboInputNumber;
    public int threadMessageSoundRemindStatus;
    public int suipaiMessageSoundRemindStatus;
    public int systemMessageSoundRemindStatus;
    public int moneyMessageSoundRemindStatus;
    public int friendMessageSoundRemindStatus;
    /**
     * Privacy settings are strings here and in userHomeIndexPrivacy and userHomeInfoPrivacy, while
     * the reminder switches above are ints.
     */
    public String friendAddCheckPrivacy;
    public String homeText;
    public String homeNumber;
    public String apartmentText;
    public String apartmentNumber;
    public int threadAddTotalNum;
    public int goldCoinTotalNum;
    public int threadAllTotalNum;
    public int isShowDeviceModel;
    public int imJiGuangConnectStatus;
    public int imJiGuangRemindStatus;
    public String imJiGuangPassword;
    public String userHomeIndexPrivacy;
    public String userHomeInfoPrivacy;
    public List<String> tags;
    public String authPhoneNum;
    public int autoOpenAuthPhoneView;



}
