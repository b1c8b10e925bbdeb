/*
 * One post entry with author and user info, subject, text and quote, a voice URL and play time, a
 * praise count, int flags, and display strings such as floorName and group colors.
 */
package com.alex.e.bean.bbs;

public class PostsList {
    public String author;
    public int rewardSetStatus;
    public String overprintUrl;
    public String quote ;
    public String pid;
    public String subject ;
    public String uid ;
    public String text ;
    public String postdate ;
    public String voiceUrl ;
    public int userReplyDeletePermission ;
    public int ifshield;
    public int voicePlayTime ;
    public int praisenum ;
    public String authorcolor ;
    public int isuserattention ;
    public int isThreadAuthor ;
    public String frommob ;
    public int isTop ;
    public String groupName ;
    public int isuserpraise ;
    public String gender;
    public String groupBackgroundColor;
    public String icon ;
    public String floorName;
}
