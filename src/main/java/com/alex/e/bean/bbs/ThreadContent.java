/*
 * Plain public field holder for a thread's main post: subject, author details, dates, body, praise
 * counts, lock and shield flags, and optional audio.
 */
package com.alex.e.bean.bbs;

/**
 * 帖子
 */
public class ThreadContent {
    public String subject, fid, icon, author, authorcolor, uid, postdate, content, frommob,groupName,gender,floorName
            ,groupBackgroundColor;

    public String lastpost;
    public int praisetotalnum, lockstatus, praise0num, praise1num;
    public int isuserpraise1;//是否点赞
    public int isuserpraise0;//是否反对
    public int isuserattention;
    public int collection;

    public int ifshield;
    //音频
    public String voiceUrl;//音频路径
    public int voicePlayTime;//音频长度
}
