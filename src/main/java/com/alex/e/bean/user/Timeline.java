/*
 * Models one entry of a mixed feed that may be a personal post, a video post, a thread or a thread
 * reply, with the fields of every kind kept side by side. judgeType maps
 * content_relation_info_source, plus whether a video URL is present, to WEIBO, VIDEO, THREAD or
 * REPLY. getNumReply, getNumLike, getLiked and getTitle each switch on that result to pick the
 * field that holds the value for that kind. setLike writes all three liked flags at once.
 */
package com.alex.e.bean.user;

import android.text.TextUtils;

import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.ThreadImages;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.app.util.SpanTextUtils;

import java.util.List;

public class Timeline {
    /**
     * Kind codes returned by judgeType, with REPLY declared separately as 1, so the four kinds are
     * 0, 1, 2 and 3.
     */
    public final static int WEIBO = 0, THREAD = 2, VIDEO = 3;
    /**
     * Source codes for content_relation_info_source; judgeType compares against the literals 1, 2
     * and 3 rather than these names.
     */
    public final static int SOURCE_ALL = 0, SOURCE_WEIBO = 1, SOURCE_THREAD = 2, SOURCE_REPLY = 3;
    public final static int REPLY = 1;


    public String tid;// 回复贴的id
    public String pid;//回复贴id
    public String postdate;// 回复发帖时间
    public String text;//回复贴的内容
    public int imagetotalnum;//回复贴的图片数量
    public int hits;//被回复数
    public String threadSubject;//原帖的主题
    public int threadJumpPage;//threadJumpPage 原帖的默认回复跳转页
    public String content_relation_descr;//这是动态的内容
    public String subject;//主贴的主题
    public String authorid;
    public String author;
    public String authoricon;
    public String ifupload;
    public int replies;//主贴回复数
    public String lastpost;//发帖时间
    public List<ThreadImages> images;
    public int praise1num;
    public int isuserpraise1;
    public int praisenum;
    public int isuserpraise;
    public String videoimageurl;
    public String videourl;
    public String mid;
    public String uid;
    public String username;
    public String icon;
    /**
     * content	String			＊＊动态的内容＊＊
     * tagname	String			动态的标签的名字['晒货','飞友','约起','行程','常旅客','其他']
     * tagid	String			动态的标签的id
     * gender	String	F		作者的性别：F(女),M(男),G(女)
     * useraddress	String			作者家乡
     * photo	Array of Photo			动态的图片数组（暂时都是单图）
     * replieNum	int			动态的回复数
     * replieInfos	Array of ReplieInfo			动态的回复信息数组
     * praiseNum	int			赞的次数
     * praiseInfos	Array of PraiseInfo			动态的赞的信息数组
     * isallowdelete	int	0	1	是否可删除（1：是）
     * isFriend	int	0	1	是否好友（1：是）
     * isFriendValidation	int	0	1	是否需要加好友验证（1是）
     */
    public String content;
    public String tagname;
    public String tagid;
    public String gender;
    public String useraddress;
    public List<WeiboPhoto> photo;
    public int replieNum;
    public List<WeiboReply> replieInfos;
    public int praiseNum;
    public List<WeiboPraise> praiseInfos;
    public int isallowdelete;
    public int isFriend;
    public int isFriendValidation;
    public int isallowadminshield;//isallowadminshield	int	是否可以被管理员屏蔽 1: 可以  0: 不可以
    public int isallowupdate;//isallowupdate	int	是否允许更新动态 1: 允许  0: 不允许
    public int isAlreadyPraise;//isAlreadyPraise	int	是否已经赞过了 1: 赞过了  0: 没有赞
    public String videoshowtype;//	String	设置视频展现方式 hd: 展现高清标志 qp:快拍状态
    public int videoimagewidth;//	int	视频比例宽度
    public int videoimageheight;//	int	视频比例高度
    public int content_relation_info_source;//视频所属类型 0为全部 1.用户个人微博 2.话题回复 3.贴子回复
    public ShareBean share;


    /**
     * Takes replieNum for WEIBO and VIDEO and hits for THREAD and REPLY, and returns null rather
     * than a string when the count is zero or negative. For example, hits 0 gives null and hits 12
     * gives "12".
     */
    public String getNumReply() {
        int n = 0;
        switch (judgeType()) {
            case WEIBO:
            case VIDEO:
                n = replieNum;
                break;
            case THREAD:
            case REPLY:
                n = hits;
                break;
        }
        return n > 0 ? String.valueOf(n) : null;
    }

    /**
     * Each kind keeps its like count in its own field: praiseNum for WEIBO and VIDEO, praise1num
     * for THREAD, and praisenum for REPLY. As with the reply count, zero or less yields null.
     */
    public String getNumLike() {
        int n = 0;
        switch (judgeType()) {
            case WEIBO:
            case VIDEO:
                n = praiseNum;
                break;
            case THREAD:
                n = praise1num;
                break;
            case REPLY:
                n = praisenum;
                break;
        }
        return n > 0 ? String.valueOf(n) : null;
    }

    /**
     * Reads the liked flag that matches the kind and treats only the value 1 as liked, so any
     * other number, including 2, reads as not liked.
     */
    public boolean getLiked() {
        boolean isLike = false;
        switch (judgeType()) {
            case WEIBO:
            case VIDEO:
                isLike = (isAlreadyPraise == 1);
                break;
            case THREAD:
                isLike = (isuserpraise1 == 1);
                break;
            case REPLY:
                isLike = (isuserpraise == 1);
                break;
        }
        return isLike;
    }

    /**
     * Source 1 becomes VIDEO when either videoimageurl or videourl is non-empty, and WEIBO
     * otherwise. Source 2 is THREAD, 3 is REPLY, and any other value, including the default 0,
     * falls back to WEIBO. For example, source 1 with videourl set and no image URL gives VIDEO,
     * and source 5 gives WEIBO.
     */
    public int judgeType() {
        if (content_relation_info_source == 1) {
            if (!TextUtils.isEmpty(videoimageurl) || !TextUtils.isEmpty(videourl))
                return VIDEO;
            else return WEIBO;
        } else if (content_relation_info_source == 2)
            return THREAD;
        else if (content_relation_info_source == 3)
            return REPLY;
        return WEIBO;
    }

    /**
     * Sets all three liked flags together, not just the one for the current kind, so getLiked
     * agrees whatever judgeType returns. The like counts are left unchanged, so getNumLike does
     * not move when this is called.
     */
    public void setLike(boolean isLike) {
        isAlreadyPraise = isLike ? 1 : 0;
        isuserpraise1 = isLike ? 1 : 0;
        isuserpraise = isLike ? 1 : 0;
    }

    /**
     * For WEIBO and VIDEO, content goes through SpanTextUtils.buildSpannable with 0 as its first
     * argument. THREAD returns subject unchanged, so the result can be null when subject is unset.
     * REPLY passes text through buildSpannableNoContext. maxLines reaches both span builders but
     * is not used for THREAD.
     */
    public CharSequence getTitle(int maxLines){
        CharSequence title="";
        switch (judgeType()) {
            case WEIBO:
            case VIDEO:
                title = SpanTextUtils.buildSpannable(0, content, maxLines);
                break;
            case THREAD:
                title=subject;
                break;
            case REPLY:
                title = SpanTextUtils.buildSpannableNoContext(text, maxLines);
                break;
        }
        return title;
    }

    /**
     * Prints each field except videoshowtype and share.
     */
    @Override
    public String toString() {
        return "Timeline{" +
                "content_relation_info_source=" + content_relation_info_source +
                ", videoimagewidth=" + videoimagewidth +
                ", videoimageheight=" + videoimageheight +
                ", tid='" + tid + '\'' +
                ", pid='" + pid + '\'' +
                ", postdate='" + postdate + '\'' +
                ", text='" + text + '\'' +
                ", imagetotalnum=" + imagetotalnum +
                ", hits=" + hits +
                ", threadSubject='" + threadSubject + '\'' +
                ", threadJumpPage=" + threadJumpPage +
                ", content_relation_descr='" + content_relation_descr + '\'' +
                ", subject='" + subject + '\'' +
                ", authorid='" + authorid + '\'' +
                ", author='" + author + '\'' +
                ", authoricon='" + authoricon + '\'' +
                ", ifupload='" + ifupload + '\'' +
                ", replies=" + replies +
                ", lastpost='" + lastpost + '\'' +
                ", images=" + images +
                ", praise1num=" + praise1num +
                ", isuserpraise1=" + isuserpraise1 +
                ", praisenum=" + praisenum +
                ", isuserpraise=" + isuserpraise +
                ", videoimageurl='" + videoimageurl + '\'' +
                ", videourl='" + videourl + '\'' +
                ", mid='" + mid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", icon='" + icon + '\'' +
                ", content='" + content + '\'' +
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
                ", isAlreadyPraise=" + isAlreadyPraise +
                '}';
    }
}
