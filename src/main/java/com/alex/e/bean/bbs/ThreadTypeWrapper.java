/*
 * Describes one row in a thread's detail list. The type field picks the kind of row (subject, post
 * header or footer, text, image, voice, quote, vote, discussion, reward, video and more), and the
 * public fields carry whatever that row displays. For image rows an optional thumbnail decides the
 * pixel size and the URL to load. Without a thumbnail, both fall back to the content string.
 */
package com.alex.e.bean.bbs;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.topic.TopLine;
import com.alex.app.util.CodecUtil;
import com.alex.app.util.ScreenUtils;

public class ThreadTypeWrapper {
    /**
     * Screen width minus 12 dp of margin on each side. It is computed once when the class loads,
     * so it does not follow later size changes.
     */
    private static final int INIT_WIDTH = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(12.0F) * 2;
    //标题
    public static final int SUBJECT = 0;
    //楼主
    public static final int LOUZHU_HEADER = 1;
    public static final int LOUZHU_FOOTER = 2;
    //配图
    public static final int SHARE = 3;
    //楼层
    public static final int LOUCENG_HEADER = 4;
    public static final int LOUCENG_FOOTER = 5;

    //文字
    public static final int TEXT = 6;
    //图片
    public static final int IMAGE = 7;
    //音频
    public static final int VOICE = 8;

    //表单
    public static final int FORM = 9;
    //引用
    public static final int QUOTE = 10;
    public static final int SHAFA = 11;
    //投票
    public static final int VOTE = 12;
    //讨论
    public static final int DISCUSS = 13;
    //悬赏
    public static final int REWARD = 14;
    //视频
    public static final int VIDEO = 15;
    public Reward reward;

    public int userReplyDeletePermission;
    //类型
    public int type;
    //文本内容
    public String content;
    //适配图片的宽 高信息
    private ThreadThumbnailImage thumbnail;
    public int realPosition;

    //帖子具体信息
    public String floor;
    public String uid;
    public String icon;//用户头像

    public String name, sex, frommob, postdate;

    public String authorcolor;
    public String groupName;

    public String voiceUrl;
    public int voicePlayTime;
    public String pid;
    public String quote;

    public int hits;
    public Dashang mDashang;
    public String dashangTotalMoney;//赞赏金额

    public int isThreadAuthor;
    //回复独有的
    public int ifshield;
    public String groupBackgroundColor;
    //悬赏
    public int rewardSetStatus;
    public int praise1num;
    public int praise0num;
    public int isuserpraise0;
    public int isuserpraise1;
    public int praisenum;
    public int isuserpraise;
    public int isuserattention;
    public int isTop;
    private boolean showPic;
    private int imageIndex;
    public String overprintUrl;
    public int deleteImagePermission;
    public Debate debate;
    public Poll poll;

    public TopLine mainAdv;
    public int curPage;
    public int totalPage;

    /**
     * Returns {width, height} in pixels, not only a height. With a thumbnail, the base width is
     * the window width less padding dp on both sides. A width_percent_* show_type scales that
     * width and derives the height from the thumbnail's aspect ratio; any other mode keeps the
     * thumbnail's own size.
     */
    public int[] getThumbnailHeight(boolean isScaleFit, int padding) {
        int imageWidth, imageHeight;
        if (thumbnail != null) {
            imageWidth = ScreenUtils.getWindowWidth() - ScreenUtils.dpToPx(padding) * 2;
            if (TextUtils.equals(thumbnail.show_type, "width_percent_100")) {
                // Integer math that multiplies before dividing. A 400x300 thumbnail at width 1008
                // gives 300*1008/400 = 756. A thumbnail width of 0 throws ArithmeticException in
                // every percent mode.
                imageHeight = thumbnail.height * imageWidth / thumbnail.width;
            } else if (TextUtils.equals(thumbnail.show_type, "width_percent_80")) {
                // Example: window 1080 px, and if dpToPx(12) is 36, the base is 1080-72 = 1008.
                // 80% truncates 806.4 to 806, and a 400x300 thumbnail then gets 300*806/400 = 604
                // (604.5 truncated).
                imageWidth = (int) (imageWidth * 0.8);
                imageHeight = thumbnail.height * imageWidth / thumbnail.width;
            } else if (TextUtils.equals(thumbnail.show_type, "width_percent_50")) {
                imageWidth = (int) (imageWidth * 0.5);
                imageHeight = thumbnail.height * imageWidth / thumbnail.width;
            } else if (TextUtils.equals(thumbnail.show_type, "width_percent_25")) {
                imageWidth = (int) (imageWidth * 0.25);
                imageHeight = thumbnail.height * imageWidth / thumbnail.width;
            } else {
                // Unknown or null show_type: the raw thumbnail size is used and is not capped to
                // the window width.
                imageWidth = thumbnail.width;
                imageHeight = thumbnail.height;
            }
        } else {
            // With no thumbnail, CodecUtil.parseIdPair turns content into a pair: index 0 is taken
            // as width, index 1 as height.
            int[] size = CodecUtil.parseIdPair(content);
            imageWidth = size[0];
            imageHeight = size[1];
        }
        // A zero or negative size, such as a thumbnail without dimensions, becomes WRAP_CONTENT so
        // the view takes the loaded image's own size in that direction.
        if (imageWidth <= 0) {
            imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (imageHeight <= 0) {
            imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return new int[]{imageWidth, imageHeight};
    }


    /**
     * @return 获取缩略图的url 没有的话 获取源图url content地址
     */
    public String getImageThumbnailUrl() {
        // An empty thumbnail url counts as missing, the same as a null thumbnail.
        return thumbnail != null && !TextUtils.isEmpty(thumbnail.url) ? thumbnail.url : content;
    }

    public ThreadThumbnailImage getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ThreadThumbnailImage thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isShowPic() {
        return showPic;
    }

    public void setShowPic(boolean showPic) {
        this.showPic = showPic;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    /**
     * Leaves out reward, debate, poll, mainAdv, the page fields, overprintUrl and several other
     * fields.
     */
    @Override
    public String toString() {
        return "ThreadTypeWrapper{" +
                "userReplyDeletePermission=" + userReplyDeletePermission +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", thumbnail=" + thumbnail +

                ", realPosition=" + realPosition +
                ", floor='" + floor + '\'' +
                ", uid='" + uid + '\'' +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", frommob='" + frommob + '\'' +
                ", postdate='" + postdate + '\'' +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", voicePlayTime=" + voicePlayTime +
                ", pid='" + pid + '\'' +
                ", quote='" + quote + '\'' +
                ", hits=" + hits +
                ", mDashang=" + mDashang +
                ", isThreadAuthor=" + isThreadAuthor +
                ", praise1num=" + praise1num +
                ", praise0num=" + praise0num +
                ", isuserpraise0=" + isuserpraise0 +
                ", isuserpraise1=" + isuserpraise1 +
                ", praisenum=" + praisenum +
                ", isuserpraise=" + isuserpraise +
                ", isuserattention=" + isuserattention +

                ", showPic=" + showPic +
                ", imageIndex=" + imageIndex +
                '}';
    }
}
