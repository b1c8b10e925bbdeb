/*
 * Shows a mixed home feed of TopLine entries in three row kinds. getViewType maps each entry's
 * datatype to a view type, which picks the layout by index from the array set in the constructor.
 * bindTopLine then fills the matching layout. In every kind, the main text turns gray when
 * HomeSaveStore reports the entry's info_unique_id as saved.
 */
package com.alex.app.adapter.home;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.adapter.base.MultiItemTypeAdapter;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.app.util.HomeSaveStore;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ThreadListBuilder;

import java.util.List;

public class TopicListAdapter extends MultiItemTypeAdapter<TopLine> {

    public TopicListAdapter() {
        super(null);
        // Array order must match getViewType: index 0 is the weibo layout for "suipai_info", 1 is
        // the ad layout for "adv", and 2 is the normal layout for everything else.
        setLayoutRes(new int[]{R.layout.item_topic_list_weibo, R.layout.item_topic_list_adv, R.layout.item_topic_list_nomal});
    }

    /**
     * datatype must be non-null, because a switch on a null String throws NullPointerException.
     */
    protected int getViewType(TopLine content) {
        switch (content.datatype) {
            case "adv":
                return 1;
            case "suipai_info":
                return 0;

            default:
                return 2;
        }
    }

    protected void bindTopLine(BaseViewHolder holder, final TopLine content) {
        switch (holder.getItemViewType()) {
            case 0:// weibo
                holder.setTextValue(R.id.tv_content, content.content);
                List<WeiboPhoto> photos = content.photo;
                if (!ListUtil.isEmpty(photos)) {
                    holder.b(R.id.ll_imgs_parent, true);
                    // At most three thumbnails are shown. For example, with two photos, img1 and
                    // img2 load and img3 is hidden.
                    int num = photos.size();
                    holder.loadRoundImage(R.id.iv_img1, photos.get(0).url, isLoadMoreAllowed());
                    if (num > 1) {
                        holder.loadRoundImage(R.id.iv_img2, photos.get(1).url, isLoadMoreAllowed());
                    }
                    holder.b(R.id.iv_img2, num > 1);
                    if (num > 2) {
                        holder.loadRoundImage(R.id.iv_img3, photos.get(2).url, isLoadMoreAllowed());
                        // The total photo count label is written only when there are more than two
                        // photos.
                        holder.b(R.id.photoNum, content.photonum + "");
                    }
                    holder.b(R.id.iv_img3, num > 2);
                } else {
                    holder.b(R.id.ll_imgs_parent, false);
                }

                holder.b(R.id.name, content.username);
                holder.setSuffixedText(R.id.like, content.praises, "");
                holder.setTextValue(R.id.time, content.postdate);
                holder.d(R.id.tv_content, HomeSaveStore.isHomeSaved(content.info_unique_id) ?
                        ContextCompat.getColor(mContext, R.color.text_gray_new_99) :
                        ContextCompat.getColor(mContext, R.color.text_33)
                );
                break;
            case 1:// adv

                if (!TextUtils.isEmpty(content.title)) {
                    holder.b(R.id.tv_desc, true);
                    holder.b(R.id.tv_desc, content.title);
                } else {
                    holder.b(R.id.tv_desc, false);
                }
                holder.loadRoundImage(R.id.iv_ad, content.imageurl, isLoadMoreAllowed());
                holder.d(R.id.tv_desc, HomeSaveStore.isHomeSaved(content.info_unique_id) ?
                        ContextCompat.getColor(mContext, R.color.text_gray_new_99) :
                        ContextCompat.getColor(mContext, R.color.text_33)
                );
                break;

            case 2:// normal
                holder.loadRoundImage(R.id.iv_image, content.pics, isLoadMoreAllowed());
                // title must be non-null here, because trim() is called on it directly.
                holder.b(R.id.tv_title, content.title.trim());
                // A hits value of "0" or "-1" counts as no count and hides the view. Any other
                // value must be numeric for Integer.parseInt. For example, "1234" is passed to
                // formatCount as 1234.
                String hits = "0".equals(content.hits) || "-1".equals(content.hits) ? "" : content.hits;
                if (!TextUtils.isEmpty(hits)) {
                    holder.setPrefixedText(R.id.tv_reply_num, ThreadListBuilder.formatCount(Integer.parseInt(hits)), "");
                } else {
                    holder.b(R.id.tv_reply_num, false);
                }
                holder.setTextValue(R.id.tv_reply_num_2, content.fromsource);
                holder.b(R.id.rtv_top, content.istop == 1);
                holder.b(R.id.rtv_adv, content.isadv == 1);
                holder.b(R.id.rll_hot, content.ishot == 1);
                // "zhibo_info" entries fall into this default layout, and their live marker is
                // shown.
                holder.b(R.id.type_live, TextUtils.equals(content.datatype, "zhibo_info"));
                holder.d(R.id.tv_title, HomeSaveStore.isHomeSaved(content.info_unique_id) ?
                        ContextCompat.getColor(mContext, R.color.text_gray_new_99) :
                        ContextCompat.getColor(mContext, R.color.text_33)
                );
                break;
        }
        bindClickListeners(holder);
    }

    @Override
    protected void convert(com.alex.app.adapter.base.BaseViewHolder helper, Object item) {
        bindTopLine((BaseViewHolder) helper, (TopLine) item);
    }

    @Override
    protected int getItemType(Object item) {
        return getViewType((TopLine) item);
    }
}
