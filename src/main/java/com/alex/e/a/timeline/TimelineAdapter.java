/*
 * Binds timeline entries of four row kinds into one RecyclerView, picking each row's layout from
 * Timeline.judgeType(). convert first fills the views of that kind, then a footer shared by every
 * kind: like icon, time, type, reply count, like count and title. toggleLike changes a visible row
 * in place when its like state flips, updating the model and animating the counter without a
 * rebind. Image taps store the row in selectedPosition, which isContentType and ensureRecyclerView
 * read back later.
 */
package com.alex.e.a.timeline;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ScaleAnimator;
import com.alex.app.util.SpanTextUtils;
import com.alex.e.R;
import com.alex.e.bean.user.Timeline;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.e.g.feature.PraisePresenter;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.ThreeImagesLayout;
import com.alex.e.view.video.JcPlayerFake;
import com.alex.app.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public class TimelineAdapter extends BaseRecyclerAdapter<Timeline> {

    /**
     * Passing null starts the adapter with no data; the delegate maps each Timeline to the view
     * type that judgeType() returns.
     */
    public TimelineAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<Timeline>() {
            @Override
            protected int getItemType(Timeline timeline) {
                return timeline.judgeType();
            }
        });
        // Layouts get auto-increasing types in this order, so type 0 is the first layout and type
        // 3 the last; the 0 to 3 cases in convert rely on this numbering.
        getMultiTypeDelegate()
                .registerItemTypeAutoIncrease(
                        R.layout.item_timeline_weibo,
                        R.layout.item_timeline_reply,
                        R.layout.item_timeline_thread,
                        R.layout.item_timeline_video);
    }

    // Vertical slide used when the like counter changes; direction depends on like/unlike and in/out
    private TranslateAnimation createSlideAnimation(boolean isLike, boolean isIn) {
        // Offsets are fractions of the view's own height. Liking brings the new number in from -1
        // (above) to 0 and moves the old one out from 0 to 1 (below). Unliking mirrors this, in
        // from 1 and out to -1, so the digits roll the other way.
        float fromY = 1.0f;
        float toY = 0.0f;
        if (isLike) {
            if (isIn) {
                fromY = -1.0f;
                toY = 0.0f;
            } else {
                fromY = 0.0f;
                toY = 1.0f;
            }
        } else {
            if (isIn) {
                fromY = 1.0f;
                toY = 0.0f;
            } else {
                fromY = 0.0f;
                toY = -1.0f;
            }
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                fromY,
                Animation.RELATIVE_TO_SELF,
                toY);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Passes the cover URL, video URL, cover size and shotTime string to the player view with id
     * video.
     */
    private void bindVideo(BaseViewHolder holder, String imageUrl, String videoUrl, int imageWidth, int imageHeight, String shotTime) {
        JcPlayerFake videoPlayer = holder.getView(R.id.video);
        videoPlayer.setVideo(imageUrl, videoUrl, imageWidth, imageHeight, shotTime);
    }

    // Position of the item whose image was last opened, -1 if none
    private int selectedPosition = -1;

    @Override
    protected void convert(final ItemViewHolder holder, Timeline timeline) {
        switch (timeline.judgeType()) {
            case 0: {
                MultiImageView multiImage = holder.getView(R.id.multiImage);
                multiImage.setMessageInfo(timeline.username, timeline.content, timeline.mid, timeline.isallowdelete, timeline.photo, isLoadMoreAllowed());
                multiImage.setMultiImageClickListener(new MultiImageView.MultiImageClickListener() {
                    @Override
                    public void onImageClick(View v, int i, List<WeiboPhoto> list) {
                        // Position and item are read at tap time, not bind time, so a recycled or
                        // moved holder still reports its current row.
                        selectedPosition = holder.getLayoutPosition();
                        Timeline item = getItemData(holder);
                        MultiImageView.openImageViewer((Activity) context, v, i, list, item.username, item.content, item.mid);
                    }
                });
            }
            break;
            case 1: {
                holder.setText(R.id.topic, timeline.threadSubject);
                ThreeImagesLayout threeImages = holder.getView(R.id.replyThreeImages);
                threeImages.setImages(timeline.images, timeline.imagetotalnum, isLoadMoreAllowed());
            }
            break;
            case 2: {
                ThreeImagesLayout views = holder.getView(R.id.threeImages);
                views.setImages(timeline.images, timeline.imagetotalnum, isLoadMoreAllowed());
                TextView contentView = holder.getView(R.id.content);
                CharSequence contentSpanImage = SpanTextUtils.buildSpannableNoContext(
                        timeline.text, contentView.getPaint().getFontMetricsInt(null));
                holder.setText(R.id.content, contentSpanImage);
            }
            break;
            case 3: {
                LogUtil.logMessage(timeline.toString());
                // timeline.videoshowtype fills the shotTime parameter of bindVideo.
                bindVideo(holder, timeline.videoimageurl, timeline.videourl, timeline.videoimagewidth, timeline.videoimageheight, timeline.videoshowtype);
            }
            break;
        }

        holder.setImageResourceId(R.id.iconLike, timeline.getLiked() ? R.drawable.ic_timeline_like_highlight : R.drawable.ic_timeline_like);
        holder.setTextValue(R.id.time, timeline.postdate)
                .setTextValue(R.id.type, timeline.content_relation_descr)
                .setTextValue(R.id.numReply, timeline.getNumReply());
        TextSwitcher numLikeView = holder.getView(R.id.numLike);
        // setCurrentText shows the count without the switcher's in and out animations, which only
        // toggleLike installs.
        numLikeView.setCurrentText(timeline.getNumLike());
        holder.setText(R.id.title, timeline.getTitle(((TextView) holder.getView(R.id.title)).getPaint().getFontMetricsInt(null)));
        bindChildClickListeners(holder, R.id.layoutLike, R.id.manage, R.id.root);
    }

    /**
     * The prior liked state sets the direction, and target picks the field that changes: praiseNum
     * for WEIBO, praisenum otherwise. Animations are installed before setText so the change is
     * animated. For example, a liked row drops that field from 5 to 4, rolls the number upward and
     * switches to the plain icon.
     */
    public void toggleLike(PraisePresenter.PraiseTarget target, int position) {
        TextSwitcher numLikeView = (TextSwitcher) getChildView(position, R.id.numLike);
        Timeline timeline = getItem(position);
        boolean isLiked = timeline.getLiked();
        if (isLiked) {
            if (target == PraisePresenter.PraiseTarget.WEIBO)
                timeline.praiseNum--;
            else
                timeline.praisenum--;
            numLikeView.setInAnimation(createSlideAnimation(false, true));
            numLikeView.setOutAnimation(createSlideAnimation(false, false));
        } else {
            if (target == PraisePresenter.PraiseTarget.WEIBO)
                timeline.praiseNum++;
            else
                timeline.praisenum++;
            numLikeView.setInAnimation(createSlideAnimation(true, true));
            numLikeView.setOutAnimation(createSlideAnimation(true, false));
        }
        numLikeView.setText(timeline.getNumLike());
        // The flag flips only after the count changes, so isLiked still holds the old state that
        // the icon choice below uses.
        timeline.setLike(!isLiked);
        ImageView likedView = (ImageView) getChildView(position, R.id.iconLike);
        likedView.setImageResource(isLiked ? R.drawable.ic_timeline_like : R.drawable.ic_timeline_like_highlight);
        // Only a new like gets the pulse, started with no delay.
        if (!isLiked) {
            ScaleAnimator.create().pulseView(likedView, 0L);
        }
    }

    /**
     * Returns the image view at index position in the grid of the last tapped row, or null if no
     * row was tapped or that row's grid view is not found.
     */
    public View isContentType(int position) {
        if (selectedPosition > -1) {
            MultiImageView multiImage = (MultiImageView) getChildView(selectedPosition, R.id.multiImage);
            if (multiImage != null) {
                return multiImage.getImageView(position);
            }
        }
        return null;
    }

    /**
     * Returns the row position of the last image tap, or -1 if none.
     */
    public int ensureRecyclerView() {
        return selectedPosition;
    }
}
