/*
 * Top-level holder for a thread's detail page. It carries the subject, main post content, forum
 * and extra info, the reply list, and per-action admin permission flags with their time-limit and
 * ban-day options. It also holds share data, string-keyed media info maps, and optional debate,
 * poll, reward and advert parts. Callers read and fill the public fields directly; the only logic
 * is toString.
 */
package com.alex.e.bean.bbs;

import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.community.ThreadOther;
import com.alex.e.bean.topic.TopLine;

import java.util.List;
import java.util.Map;

public class ThreadIndex {

    public String threadSubject;
    public int threadCollection;
    public String threadType;

    /**
     * Each permission is stored as an int flag per admin or user action.
     */
    public int adminShieldPermission,adminReplyDeletePermission,userThreadDeletePermission,adminMovePermission,adminCopyPermission,adminBanPermission;
    public int adminTopPostPermission,adminLockPermission,adminDownPermission,adminPushPermission;
    public String replyRefuseMessage;//当前用户没有回复权限的原因

    public ThreadContent threadContent;
    public ThreadOther other;
    public ThreadForum forum;
    public Dashang dashang;
    public List<PostsList> postsList;

    public List<String> adminReason;
    public int adminThreadDeletePermission;
    public List<LimitOptions> adminPushTimeLimitOptions;//推送时限选项
    public List<LimitOptions> adminDownTimeLimitOptions;//下沉时限选项
    public List<LimitOptions> adminBanDayOptions;//禁言天数
    //默认禁言天数
    public LimitOptions adminBanDayDefaultOption;

    public ShareBean share;
    /**
     * Each map pairs a string key with URL, size and display info for one media item. This is the
     * same type ThreadTypeWrapper uses to size images.
     */
    public Map<String, ThreadThumbnailImage> imageThumbsUrls;
    public Map<String, ThreadThumbnailImage> videoInfos;
    public Map<String, ThreadThumbnailImage> voiceInfos;

    public Debate debate;
    public Poll poll;
    public Reward reward;
    public TopLine mainAdv;
    public int hotStatus;
    public String pcUrl;
    public int userAuthPhoneMoreAccountButtonStatus;

    /**
     * Prints only a subset of fields. Debate, poll, reward, share, the video and voice maps and
     * several permissions never appear in this output.
     */
    @Override
    public String toString() {
        return "ThreadIndex{" +
                "threadSubject='" + threadSubject + '\'' +
                ", threadCollection=" + threadCollection +
                ", threadContent=" + threadContent +
                ", other=" + other +
                ", forum=" + forum +
                ", dashang=" + dashang +
                ", postsList=" + postsList +
                ", adminReason=" + adminReason +
                ", adminThreadDeletePermission=" + adminThreadDeletePermission +
                ", adminShieldPermission=" + adminShieldPermission +
                ", adminReplyDeletePermission=" + adminReplyDeletePermission +
                ", adminBanPermission=" + adminBanPermission +
                ", userThreadDeletePermission=" + userThreadDeletePermission +
                ", adminTopPostPermission=" + adminTopPostPermission +
                ", replyRefuseMessage='" + replyRefuseMessage + '\'' +
                ", imageThumbsUrls=" + imageThumbsUrls +
                '}';
    }
}
