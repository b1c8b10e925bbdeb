/*
 * Binds full post rows in one layout. Author, gender, time and content are always shown, along
 * with the video player and an optional location row. The image grid, praise list and reply list
 * appear only when their LabConfig flag is on. Image taps record the row in selectedPosition for
 * isContentType; reply taps and long presses go to a ReplyListener set from outside; avatar, name,
 * more and manage clicks go through the base adapter.
 */
package com.alex.e.a.weibo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.app.util.ListUtil;
import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.lab.LabConfig;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.WeiboReplyListView;
import com.alex.e.view.WeiboSpanTextView;
import com.alex.e.view.praiseview.PraiseListView;
import com.alex.e.view.video.JcPlayerFake;
import com.alex.app.adapter.base.BaseViewHolder;

import java.util.List;

public class WeiboAdapter extends BaseRecyclerAdapter<Weibo> {

    public WeiboAdapter() {
        super(R.layout.item_weibo_list, null);
    }

    /**
     * Passes the cover URL, video URL, cover size and videoshowtype to the player view with id
     * video_view.
     */
    private void bindVideo(BaseViewHolder holder, Weibo weibo) {
        JcPlayerFake videoPlayer = (JcPlayerFake) holder.getView(R.id.video_view);
        videoPlayer.setVideo(weibo.videoimageurl, weibo.videourl, weibo.videoimagewidth, weibo.videoimageheight, weibo.videoshowtype);
    }

    @Override
    protected void convert(final ItemViewHolder holder, Weibo weibo) {
        holder.loadImage(R.id.iv_icon, weibo.icon);
        holder.setTextValue(R.id.tv_username, weibo.username);
        holder.setTextColorValue(R.id.tv_username, weibo.username_color);
        // Only the exact strings 男 and 女 show the sex icon; anything else hides it and passes
        // resource 0.
        holder.setVisibleById(R.id.iv_sex, TextUtils.equals("男", weibo.gender) || TextUtils.equals("女", weibo.gender));
        holder.setImageResourceId(R.id.iv_sex,
                TextUtils.equals("男", weibo.gender) ? R.drawable.ic_weibo_man :
                        TextUtils.equals("女", weibo.gender) ? R.drawable.ic_weibo_woman : 0);
        holder.setTextValue(R.id.tv_time, weibo.postdate);
        ((WeiboSpanTextView) holder.getView(R.id.tv_content)).setContent(weibo.content);

        MultiImageView multiImage = holder.getView(R.id.multiImage);
        // When LabConfig.logEnabled is off, the grid is hidden instead of filled.
        if (LabConfig.logEnabled) {

            multiImage.setMessageInfo(weibo.username, weibo.content, weibo.mid, weibo.isallowdelete, weibo.photo, isLoadMoreAllowed());
            multiImage.setMultiImageClickListener(new MultiImageView.MultiImageClickListener() {
                @Override
                public void onImageClick(View v, int i, List<WeiboPhoto> list) {
                    // Position and item are read at tap time, so a recycled or moved holder still
                    // reports its current row.
                    selectedPosition = holder.getLayoutPosition();
                    Weibo item = getItemData(holder);
                    MultiImageView.openImageViewer((Activity) context, v, i, list, item.username, item.content, item.mid);
                }
            });
        } else {
            multiImage.setVisibility(View.GONE);
        }

        // 播放视频    start
        bindVideo(holder, weibo);
        // 播放视频    end
        if (!TextUtils.isEmpty(weibo.useraddress)) {
            holder.setTextValue(R.id.tv_loc_desc, weibo.useraddress);
        }
        // The text is set only when an address exists, and the row is hidden otherwise, so text
        // left from a recycled row never shows.
        holder.setVisibleById(R.id.ll_loc_desc, !TextUtils.isEmpty(weibo.useraddress));

        PraiseListView praiseListView = holder.getView(R.id.tv_praise);
        if (LabConfig.testMode) {
            praiseListView.setData(weibo.praiseInfos);
            praiseListView.setOnItemClickListener(new PraiseListView.OnPraiseClickListener() {
                @Override
                public void onClick(int position, WeiboPraise bean) {
                    // A praise entry without a uid opens nothing; otherwise it opens that user's
                    // personal center.
                    if (bean.uid != null)
                        context.startActivity(PersonalCenterActivity.newIntent(context, bean.uid));
                }
            });
        } else {
            praiseListView.setVisibility(View.GONE);
        }

        // The reply area shows when either list has entries, the divider only when both do;
        // replies without praises give the area but no divider.
        boolean hasReply = !ListUtil.isEmpty(weibo.replieInfos);
        boolean hasPraise = !ListUtil.isEmpty(weibo.praiseInfos);
        holder.setVisibleById(R.id.ll_reply_parent, hasReply || hasPraise);
        holder.setVisibleById(R.id.split, hasReply && hasPraise);

        WeiboReplyListView replyListView = holder.getView(R.id.lv_replie);
        if (LabConfig.cacheEnabled) {
            replyListView.setData(weibo);
            // Handlers are set only for posts with replies. They check replyListener at tap time,
            // so it may be set after binding, and they resolve the current item through the
            // holder.
            if (hasReply) {
                replyListView.setOnItemClickListener(new WeiboReplyListView.ReplyClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (replyListener != null) {
                            Weibo item = getItemData(holder);
                            replyListener.onClick(position, item);
                        }
                    }
                });
                replyListView.setOnItemLongClickListener(new WeiboReplyListView.ReplyLongClickListener() {
                    @Override
                    public void onItemLongClick(int position) {
                        if (replyListener != null) {
                            Weibo item = getItemData(holder);
                            replyListener.onLongClick(position, item);
                        }
                    }
                });
            }
        } else {
            replyListView.setVisibility(View.GONE);
        }
        bindChildClickListeners(holder, R.id.iv_icon, R.id.tv_username, R.id.ib_more, R.id.ib_manage);
    }

    /**
     * Receives the reply's index within its post, and the post itself, for taps and long presses.
     */
    public interface ReplyListener {
        void onClick(int pos, Weibo item);

        void onLongClick(int pos, Weibo item);
    }

    private ReplyListener replyListener;

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }


    /**
     * Returns the image view at index position in the last tapped row's grid, or null if no row
     * was tapped or the grid view is not found.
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

    // Position of the item whose image was last opened, -1 if none
    private int selectedPosition = -1;
}
