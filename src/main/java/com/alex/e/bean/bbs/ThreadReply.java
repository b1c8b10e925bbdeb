/*
 * Holds the data for one posted reply and converts it into a PostsList entry so it can join a
 * thread's reply list.
 */
package com.alex.e.bean.bbs;

import com.alex.e.bean.user.UserData;
import com.alex.app.util.AppState;

import java.util.Map;

/**
 * 回复
 */

public class ThreadReply {
    public int userReplyDeletePermission;
    public String pid;
    //回复帖子中特有的内容
    public String floorName;
    public String content;

    public int voicePlayTime;
    public String voiceUrl;
    public String frommob;
    public String postdate;
    public String quote;

    public String subject;
    public String text;

    public Map<String, ThreadThumbnailImage> imageThumbsUrls;
    public Map<String, ThreadThumbnailImage> voiceInfos;
    //卡片信息
    public String overprintUrl;
    public int replyNum;
    public int curPage;
    public int totalPage;

    /***
     * 转型为回复列表bean
     */
    public PostsList toPostsList() {
        PostsList post = new PostsList();
        UserData userData = AppState.getUserData();
        post.icon =		userData.bbsUserIcon;
        post.gender = 	userData.bbsUserGender;
        post.author = 	userData.bbsUserName;
        post.uid = 		userData.bbsUid;

        post.text = 	text;
        post.floorName = floorName;
        post.pid = 		pid;
        post.postdate = 	postdate;
        post.quote = 	quote;
        post.subject = 	subject;
        post.voicePlayTime = 	voicePlayTime;
        post.voiceUrl = 	voiceUrl;
        post.frommob = 	frommob;
        post.userReplyDeletePermission = userReplyDeletePermission;
        post.overprintUrl = 	overprintUrl;
        return post;
    }

}
