/*
 * Flattens a thread response into one list of typed row wrappers. On the first page only,
 * buildThreadWrappers adds rows for the subject, the opening post's author, any poll, debate or
 * reward block, the opening post's content and a praise row. It then appends a single placeholder
 * row when there are no replies, or else the rows from buildPostWrappers for each reply.
 * parseContent splits each post body into text, image, video, voice and big-emoji items.
 * buildItemWrappers turns those items into rows, with thumbnails looked up by the MD5 of each URL.
 */
package com.alex.app.util;

import android.text.TextUtils;

import com.alex.e.bean.bbs.PostsList;
import com.alex.e.bean.bbs.ThreadContent;
import com.alex.e.bean.bbs.ThreadIndex;
import com.alex.e.bean.bbs.ThreadThumbnailImage;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.bean.community.Item;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThreadListBuilder {
    /**
     * The type field tells rows apart: here 0 is the subject, 1 the opening-post header, 12 a
     * poll, 13 a debate, 14 a reward, 2 the praise row and 11 the no-reply row. Rows of the
     * opening post use realPosition 0.
     */
    public static List<ThreadTypeWrapper> buildThreadWrappers(
            ThreadIndex threadIndex, boolean isFirstPage, final boolean directlyForward) {
        ThreadContent threadContent;
        List<ThreadTypeWrapper> allList = new ArrayList<>();
        if (isFirstPage) {
            // threadContent is read only on the first page; later pages produce reply rows alone.
            threadContent = threadIndex.threadContent;
            ThreadTypeWrapper subjectWrapper = new ThreadTypeWrapper();
            subjectWrapper.type = 0;
            subjectWrapper.content = threadIndex.threadSubject;
            subjectWrapper.realPosition = 0;
            subjectWrapper.curPage = threadIndex.other.curPage;
            subjectWrapper.totalPage = threadIndex.other.totalPage;
            allList.add(subjectWrapper);

            ThreadTypeWrapper firstPostWrapper = new ThreadTypeWrapper();
            firstPostWrapper.type = 1;
            firstPostWrapper.icon = threadContent.icon;
            firstPostWrapper.name = threadContent.author;
            firstPostWrapper.uid = threadContent.uid;
            firstPostWrapper.postdate = threadContent.postdate;
            firstPostWrapper.sex = threadContent.gender;
            firstPostWrapper.hits = threadIndex.other.hits;
            firstPostWrapper.frommob = threadContent.frommob;
            firstPostWrapper.authorcolor = threadContent.authorcolor;
            firstPostWrapper.realPosition = 0;
            firstPostWrapper.isuserattention = threadContent.isuserattention;
            firstPostWrapper.curPage = threadIndex.other.curPage;
            firstPostWrapper.totalPage = threadIndex.other.totalPage;
            firstPostWrapper.groupName = threadIndex.threadContent.groupName;
            firstPostWrapper.groupBackgroundColor = threadIndex.threadContent.groupBackgroundColor;
            allList.add(firstPostWrapper);
            if (TextUtils.equals(threadIndex.threadType, "poll")) {
                ThreadTypeWrapper pollWrapper = new ThreadTypeWrapper();
                pollWrapper.type = 12;
                pollWrapper.poll = threadIndex.poll;
                pollWrapper.curPage = threadIndex.other.curPage;
                pollWrapper.totalPage = threadIndex.other.totalPage;
                allList.add(pollWrapper);
            }
            if (TextUtils.equals(threadIndex.threadType, "debate")) {
                ThreadTypeWrapper debateWrapper = new ThreadTypeWrapper();
                debateWrapper.type = 13;
                debateWrapper.debate = threadIndex.debate;
                debateWrapper.curPage = threadIndex.other.curPage;
                debateWrapper.totalPage = threadIndex.other.totalPage;
                allList.add(debateWrapper);
            }
            if (TextUtils.equals(threadIndex.threadType, "reward")) {
                ThreadTypeWrapper reward = new ThreadTypeWrapper();
                reward.type = 14;
                reward.reward = threadIndex.reward;
                // Writes the reply count into the reward object held by threadIndex itself, so the
                // wrapper and the response share that object.
                reward.reward.setReplyNum(threadIndex.other.replyNum);
                reward.curPage = threadIndex.other.curPage;
                reward.totalPage = threadIndex.other.totalPage;
                allList.add(reward);
            }
            //是否可以删除图片
            int adminThreadDeletePermission = threadIndex.adminThreadDeletePermission;
            int userThreadDeletePermission = threadIndex.userThreadDeletePermission;
            // If either permission is 1, the opening post's image rows get delete permission 1;
            // any other values give 0.
            boolean deleteImagePermission = adminThreadDeletePermission == 1 || userThreadDeletePermission == 1;
            List<Item> itemList = parseContent(threadContent.content);
            List<ThreadTypeWrapper> contentWrapperList = buildItemWrappers(itemList, 0,
                    threadIndex.imageThumbsUrls, threadIndex.videoInfos, threadIndex.voiceInfos, threadIndex.other.curPage, threadIndex.other.totalPage, deleteImagePermission ? 1 : 0);
            allList.addAll(contentWrapperList);

            ThreadTypeWrapper praiseWrapper = new ThreadTypeWrapper();
            praiseWrapper.mDashang = threadIndex.dashang;
            praiseWrapper.realPosition = 0;
            praiseWrapper.type = 2;
            praiseWrapper.floor = threadContent.floorName;
            praiseWrapper.praise0num = threadContent.praise0num;
            praiseWrapper.praise1num = threadContent.praise1num;
            praiseWrapper.isuserpraise1 = threadContent.isuserpraise1;
            praiseWrapper.isuserpraise0 = threadContent.isuserpraise0;
            praiseWrapper.curPage = threadIndex.other.curPage;
            praiseWrapper.totalPage = threadIndex.other.totalPage;
            // threadIndex.dashang is dereferenced here, so a first page needs it to be non-null.
            praiseWrapper.dashangTotalMoney = threadIndex.dashang.totalmoney;
            praiseWrapper.mainAdv = threadIndex.mainAdv;
            allList.add(praiseWrapper);
        }

        if (ListUtil.isEmpty(threadIndex.postsList)) {
            // An empty or missing reply list adds the type 11 row, unless directlyForward is true;
            // in that case no reply rows are added at all.
            if (!directlyForward) {
                ThreadTypeWrapper replyWrapper = new ThreadTypeWrapper();
                replyWrapper.type = 11;//没有回复
                replyWrapper.curPage = threadIndex.other.curPage;
                replyWrapper.totalPage = threadIndex.other.totalPage;
                allList.add(replyWrapper);
            }

        } else {
            for (PostsList postsList : threadIndex.postsList) {
                // Each reply gets the response's thumbnail maps and page numbers, plus
                // threadIndex, so the admin reply-delete permission applies.
                List<ThreadTypeWrapper> wrappers = buildPostWrappers(postsList, threadIndex.imageThumbsUrls,
                        threadIndex.videoInfos, threadIndex.voiceInfos, threadIndex.other.curPage, threadIndex.other.totalPage, threadIndex);
                allList.addAll(wrappers);
            }
        }
        return allList;
    }

    /**
     * Builds one reply's rows in order: a type 4 header, a type 10 quote row only when quote text
     * is present, one row per content item, then a type 5 footer. All of them share the floor
     * number from parseFloorNumber as realPosition.
     */
    public static List<ThreadTypeWrapper> buildPostWrappers(
            PostsList posts, Map<String, ThreadThumbnailImage> imageThumbsUrls, Map
            <String, ThreadThumbnailImage> videoThumbs, Map<String, ThreadThumbnailImage> voiceThumbs,
            int curPage, int totalPage, ThreadIndex threadIndex) {
        List<ThreadTypeWrapper> list = new ArrayList<>();
        int realPosition = parseFloorNumber(posts.floorName);

        ThreadTypeWrapper headWrapper = new ThreadTypeWrapper();
        headWrapper.type = 4;
        headWrapper.icon = posts.icon;
        headWrapper.name = posts.author;
        headWrapper.uid = posts.uid;
        headWrapper.postdate = posts.postdate;
        headWrapper.frommob = posts.frommob;
        headWrapper.realPosition = realPosition;
        headWrapper.pid = posts.pid;
        headWrapper.sex = posts.gender;
        headWrapper.floor = posts.floorName;
        headWrapper.praisenum = posts.praisenum;
        headWrapper.isThreadAuthor = posts.isThreadAuthor;
        headWrapper.isuserpraise = posts.isuserpraise;
        headWrapper.curPage = curPage;
        headWrapper.totalPage = totalPage;
        headWrapper.authorcolor = posts.authorcolor;
        headWrapper.groupName = posts.groupName;
        headWrapper.groupBackgroundColor = posts.groupBackgroundColor;
        headWrapper.overprintUrl = posts.overprintUrl;
        headWrapper.rewardSetStatus = posts.rewardSetStatus;
        headWrapper.isTop = posts.isTop;
        headWrapper.userReplyDeletePermission = posts.userReplyDeletePermission;
        headWrapper.ifshield = posts.ifshield;
        list.add(headWrapper);

        if (!TextUtils.isEmpty(posts.quote)) {
            ThreadTypeWrapper quoteWrapper = new ThreadTypeWrapper();
            quoteWrapper.type = 10;
            quoteWrapper.realPosition = realPosition;
            quoteWrapper.quote = posts.quote;
            quoteWrapper.pid = posts.pid;
            quoteWrapper.curPage = curPage;
            quoteWrapper.totalPage = totalPage;
            list.add(quoteWrapper);
        }
        int deleteImagePermission;
        // With a response, image delete permission is 1 when either the admin reply permission or
        // the reply's own permission is 1. Without a response, the reply's own value is passed
        // through unchanged.
        if (threadIndex != null) {
            deleteImagePermission = (threadIndex.adminReplyDeletePermission == 1 || posts.userReplyDeletePermission == 1) ? 1 : 0;
        } else if (posts != null) {
            deleteImagePermission = posts.userReplyDeletePermission;
        } else {
            deleteImagePermission = 0;
        }

        List<Item> itemList = parseContent(posts.text);
        List<ThreadTypeWrapper> contentWrapperList = buildItemWrappers(itemList, realPosition, imageThumbsUrls,
                videoThumbs, voiceThumbs, curPage, totalPage, deleteImagePermission);
        list.addAll(contentWrapperList);

        ThreadTypeWrapper bottomWrapper = new ThreadTypeWrapper();
        bottomWrapper.realPosition = realPosition;
        bottomWrapper.type = 5;
        bottomWrapper.userReplyDeletePermission = posts.userReplyDeletePermission;
        bottomWrapper.pid = posts.pid;
        bottomWrapper.name = posts.author;
        bottomWrapper.uid = posts.uid;
        bottomWrapper.floor = posts.floorName;
        bottomWrapper.isuserpraise = posts.isuserpraise;
        bottomWrapper.praisenum = posts.praisenum;
        bottomWrapper.isTop = posts.isTop;
        bottomWrapper.curPage = curPage;
        bottomWrapper.totalPage = totalPage;
        list.add(bottomWrapper);
        return list;
    }

    /**
     * Maps item keys to row types: image key 1 to 7, video key 3 to 15, voice key 4 to 8,
     * big-emoji key 2 to 9, and anything else, including text key -1, to 6. A null or empty item
     * list yields an empty list.
     */
    private static List<ThreadTypeWrapper> buildItemWrappers(List<Item> itemList,
                                                             int realPosition,
                                                             Map<String, ThreadThumbnailImage> imageThumbsUrls,
                                                             Map<String, ThreadThumbnailImage> videoThumbs,
                                                             Map<String, ThreadThumbnailImage> voiceThumbs,
                                                             int curPage, int totalPage,
                                                             int deleteImagePermission) {
        List<ThreadTypeWrapper> wrapperList;
        if (ListUtil.isEmpty(itemList)) {
            wrapperList = new ArrayList<>();
        } else {
            // imageIndex counts image items only, starting at 0 within this one post: text, image,
            // video, image gives indexes 0 and 1. Only image rows get deleteImagePermission.
            int imageIndex = 0;
            wrapperList = new ArrayList<>();
            for (Item item : itemList) {
                ThreadTypeWrapper postContentWrapper = new ThreadTypeWrapper();
                postContentWrapper.realPosition = realPosition;
                if (item.key == 1) {
                    postContentWrapper.type = 7;//图片
                    postContentWrapper.setImageIndex(imageIndex++);
                    postContentWrapper.deleteImagePermission = deleteImagePermission;
                    if (imageThumbsUrls != null && !imageThumbsUrls.isEmpty()) {
                        // Thumbnails are keyed by the MD5 of the item's URL. A URL that is absent
                        // from a non-empty map passes null to setThumbnail.
                        postContentWrapper.setThumbnail(imageThumbsUrls.get(CodecUtil.md5(item.value)));
                    }
                } else if (item.key == 3) {
                    postContentWrapper.type = 15;  //视频
                    if (videoThumbs != null && !videoThumbs.isEmpty()) {
                        postContentWrapper.setThumbnail(videoThumbs.get(CodecUtil.md5(item.value)));
                    }
                } else if (item.key == 4) {
                    postContentWrapper.type = 8;  //语音
                    if (voiceThumbs != null && !voiceThumbs.isEmpty()) {
                        postContentWrapper.setThumbnail(voiceThumbs.get(CodecUtil.md5(item.value)));
                    }
                } else if (item.key == 2) {
                    postContentWrapper.type = 9;   //大表情
                } else {
                    postContentWrapper.type = 6;//文本
                }
                postContentWrapper.content = item.value;
                postContentWrapper.curPage = curPage;
                postContentWrapper.totalPage = totalPage;
                wrapperList.add(postContentWrapper);
            }
        }
        return wrapperList;
    }

    /**
     * Returns null, not an empty list, for null or empty content, so callers must check before
     * iterating.
     */
    private static List<Item> parseContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        List<Item> contentList = new ArrayList<>();
        char[] chars = content.toCharArray();
        List<String> tempList = new ArrayList<>();
        StringBuilder tempBuilder = new StringBuilder();
        // The first pass splits the string into tokens: text in progress is closed off at each
        // '<', and each tag becomes its own token ending at '>'. For example, hi<br />x<img
        // src="u"> gives the tokens hi, <br />, x and the img tag.
        for (char aChar : chars) {
            if (aChar == '<' && tempBuilder.length() != 0) {
                tempList.add(tempBuilder.toString());
                tempBuilder.delete(0, tempBuilder.length());
            }
            tempBuilder.append(aChar);
            if (aChar == '>') {
                tempList.add(tempBuilder.toString());
                tempBuilder.delete(0, tempBuilder.length());
            }
        }
        // Keeps trailing text after the last '>', which would otherwise be lost.
        if (tempBuilder.length() != 0) {
            tempList.add(tempBuilder.toString());
            tempBuilder.delete(0, tempBuilder.length());
        }


        // The second pass merges text tokens into one buffer and emits it as a key -1 item
        // whenever a media tag interrupts. Media tags become key 1 (image), 2 (big emoji), 3
        // (video) or 4 (voice).
        for (String str : tempList) {

            if (str.contains("<img src=\"")) {
                // Small emoticons under the two smile paths on the forum base URL stay inline in
                // the text buffer rather than becoming image items.
                if (str.contains(AppConfig2.bbsBaseUrl + "images/post/smile/default/")
                        || str.contains(AppConfig2.bbsBaseUrl + "images/post/smile/tieba/")) {
                    tempBuilder.append(str);
                } else {
                    if (tempBuilder.length() != 0) {
                        contentList.add(new Item(-1, tempBuilder.toString()));
                        tempBuilder.delete(0, tempBuilder.length());
                    }
                    String[] images = str.split("\"");
                    // Splitting on double quotes gives exactly three parts only when the tag has
                    // one quoted value: <img src="u" /> gives <img src=, u and />. A tag with more
                    // quoted attributes produces no item.
                    if (images.length == 3) {
                        String url = images[1];
                        if (url.contains("data_type")) {
                            String[] temp = url.split("data_type");
                            // Only the text between the first and second data_type markers is
                            // checked. Video takes precedence over voice, and anything else stays
                            // an image.
                            if (temp[1].contains("video")) {   //视频
                                contentList.add(new Item(3,
                                        url));
                            } else if (temp[1].contains("voice")) { //语音
                                contentList.add(new Item(4,
                                        url));
                            } else {
                                contentList.add(new Item(1,
                                        url));
                            }
                        } else {
                            contentList.add(new Item(1,
                                    url));
                        }
                    }
                }
            } else if (str.contains("<" + AppConfig2.cachePrefix + "form src=\"")) {
                if (tempBuilder.length() != 0) {
                    contentList.add(new Item(-1, tempBuilder.toString()));
                    tempBuilder.delete(0, tempBuilder.length());
                }
                String[] bigIcons = str.split("\"");
                if (bigIcons.length == 3) {
                    contentList.add(new Item(2,
                            bigIcons[1]));
                }
            } else {
                tempBuilder.append(str);
            }
        }
        // Emits the text that follows the last media tag.
        if (tempBuilder.length() != 0) {
            contentList.add(new Item(-1, tempBuilder.toString()));
            tempBuilder.delete(0, tempBuilder.length());
        }

        // Removes text items that hold only <br />, such as a lone line break between two images.
        for (int i = 0; i < contentList.size(); i++) {
            Item item = contentList.get(i);
            if (item.key == -1 && item.value.equals("<br />"))
                contentList.remove(i);
        }
        return contentList;
    }

    /**
     * Maps a floor label to a number: 板凳 is 2, 地毯 or 地板 is 3, and 沙发 and 楼主 keep the default 1. A
     * label like 5楼 loses its last character and parses to 5; text that does not parse also keeps
     * 1.
     */
    private static int parseFloorNumber(String floorName) {
        int realPosition = 1;
        if (TextUtils.equals("板凳", floorName)) {
            realPosition = 2;
        } else if (TextUtils.equals("地毯", floorName) ||
                TextUtils.equals("地板", floorName)) {
            realPosition = 3;
        } else if (TextUtils.equals("沙发", floorName)) {

        } else if (floorName.contains("楼")) {
            if (!floorName.contains("主")) {
                String tempStr = floorName.substring(0, floorName.length() - 1);
                try {
                    realPosition = Integer.valueOf(tempStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return realPosition;
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand, with one decimal place rounded
     * up. For example, 12345 becomes 1.2345, then 1.3万, and 10001 becomes 1.1万. 20000 becomes 2.0,
     * and because that equals its whole part it prints as 2万. Smaller counts print unchanged.
     */
    public static String formatCount(int num) {
        String content;
        if (num >= 10000) {
            BigDecimal bigDecimal = BigDecimal.valueOf(num, 4);
            float floatVal = bigDecimal.setScale(1, BigDecimal.ROUND_UP).floatValue();
            int intVal = (int) floatVal;
            if (intVal == floatVal) {
                content = String.valueOf(intVal) + "万";
            } else {
                content = String.valueOf(floatVal) + "万";
            }
        } else {
            content = String.valueOf(num);
        }
        return content;
    }

    /**
     * Same as buildPostWrappers; used for replies loaded after the first page.
     */
    public static List<ThreadTypeWrapper> buildReplyWrappers(
            PostsList posts, Map<String, ThreadThumbnailImage> imageThumbsUrls, Map
            <String, ThreadThumbnailImage> videoThumbs, Map<String, ThreadThumbnailImage> voiceThumbs,
            int curPage, int totalPage, ThreadIndex threadIndex) {
        return buildPostWrappers(posts, imageThumbsUrls, videoThumbs, voiceThumbs, curPage, totalPage, threadIndex);
    }
}
