/*
 * Groups settings for the post feature: three tag lists, report reasons, an int video-add switch
 * with its menu label, author display options, an image watermark and topic ids for the post page,
 * as plain public fields with no logic.
 */
package com.alex.e.bean.weibo;

import com.alex.e.bean.bbs.AuthorShowType;
import com.alex.e.bean.global.WaterMark;

import java.util.List;

public class WeiboConfig {
    public List<WeiboSubscribeTag> tags;
    public List<WeiboSubscribeTag> addTags;
    public List<WeiboSubscribeTag> subscribeSortTags;

    public List<String> reportReason;
    public int isSupportVideoAdd;
    public String videoAddMenuName;
    public List<AuthorShowType> authorShowTypeOptions;

    public WaterMark imageWatermark;//图片水印

    public List<String> showPostPageTopic;//帖子发布页面,需要显示的topicids 列表
}
