/*
 * Binds video posts as half-screen-wide cards, with each cover's height following its own aspect
 * ratio, then fills in author, name colour, like count and show time and attaches the row's click
 * listeners.
 */
package com.alex.e.a.weibo;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.bean.weibo.Weibo;

public class VoiceAdapter extends BaseRecyclerAdapter<Weibo> {
    public VoiceAdapter() {
        super(R.layout.weibo_voice_item, null);
    }

    @Override
    protected void convert(ItemViewHolder holder, Weibo data) {
        ImageView ivImage = holder.itemView.findViewById(R.id.iv_img);
        FrameLayout Layout = holder.itemView.findViewById(R.id.fl_bg);
        // Height keeps the cover's ratio, multiplying before dividing so integer division loses
        // little. At 1080px and 3x density the width is 540 - 24 = 516, so a 720x1280 cover gives
        // 1280 * 516 / 720 = 917.
        int viewWidth = ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(8.0F);
        ViewGroup.LayoutParams layoutParams = Layout.getLayoutParams();
        int vieHeight = data.videoimageheight * viewWidth / data.videoimagewidth ;
        layoutParams.width = viewWidth;
        layoutParams.height = vieHeight;
        Layout.setLayoutParams(layoutParams);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) ivImage.getLayoutParams();
        layoutParams1.width = viewWidth;
        layoutParams1.height = vieHeight;
        ivImage.setLayoutParams(layoutParams1);
        // The like count is hidden when it is zero, and the time row when videoshowtime is empty.
        holder.loadRoundImage(R.id.iv_img, data.videoimageurl, isLoadMoreAllowed())
                .loadImage(R.id.iv_icon, data.icon)
                .setTextValue(R.id.tv_name, data.username)
                .setVisibleById(R.id.tv_count, data.praiseNum != 0)
                .setTextValue(R.id.tv_count, data.praiseNum + "赞")
                .setVisibleById(R.id.rll_time, !TextUtils.isEmpty(data.videoshowtime))
                .setTextValue(R.id.tv_time, data.videoshowtime);
        holder.setTextColorValue(R.id.tv_name, data.username_color);
        bindClickListeners(holder);
    }
}
