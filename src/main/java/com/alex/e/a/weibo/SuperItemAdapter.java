/*
 * Binds user cards in a list. The first three positions get distinct head drawables. Each card
 * shows avatar, name and its colour, description, gender icon, up to four square photo thumbnails
 * sized from the screen width, and a follow button styled by is_attent, whose clicks go through
 * the header listeners.
 */
package com.alex.e.a.weibo;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboSuper;

public class SuperItemAdapter extends BaseRecyclerAdapter<WeiboSuper.InfosBean> {
    public SuperItemAdapter() {
        super(R.layout.weibo_super_item, null);
    }

    /**
     * Makes the view square with the given side; the cast requires its parent to be a
     * LinearLayout.
     */
    public void setItemWidth(View view, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = width;
        view.setLayoutParams(params);
    }

    @Override
    protected void convert(ItemViewHolder holder, WeiboSuper.InfosBean item) {

        ImageView tabImageView = holder.getView(R.id.iv_icon_head);
        int pos = getPositionOf(holder);
        // Positions after 2 keep whatever drawable the view had, but the view is hidden further
        // down.
        if (pos == 0) {
            tabImageView.setImageResource(R.drawable.weibo_super_item1);
        } else if (pos == 1) {
            tabImageView.setImageResource(R.drawable.weibo_super_item2);
        } else if (pos == 2) {
            tabImageView.setImageResource(R.drawable.weibo_super_item3);
        }
        // Only the exact strings 男 and 女 pick an icon; any other value passes 0, and the icon is
        // hidden below.
        holder.setImageResourceId(R.id.iv_sex,
                TextUtils.equals("男", item.getGender()) ? R.drawable.ic_weibo_man :
                        TextUtils.equals("女", item.getGender()) ? R.drawable.ic_weibo_woman : 0);
        // Four thumbnails fit across after 14dp side margins and three 9dp gaps: at 1080px and 3x
        // density, (1080 - 84 - 81) / 4 = 228px.
        int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(14.0F) * 2 - ScreenUtils.dpToPx(9.0F) * 3) / 4;
        setItemWidth(holder.getView(R.id.iv_image1), width);
        setItemWidth(holder.getView(R.id.iv_image2), width);
        setItemWidth(holder.getView(R.id.iv_image3), width);
        setItemWidth(holder.getView(R.id.iv_image4), width);

        holder.loadImage(R.id.iv_icon, item.getIcon())
                .setTextValue(R.id.tv_username, item.getUsername())
                .setTextValue(R.id.tv_image_count, item.getDescr())
                .setVisibleById(R.id.ll_images, item.getPhoto_urls() != null && item.getPhoto_urls().size() > 0)
                .setVisibleById(R.id.iv_icon_head, pos == 0 || pos == 1 || pos == 2)
                .setVisibleById(R.id.iv_sex, TextUtils.equals("男", item.getGender()) || TextUtils.equals("女", item.getGender()));
        // 最多4张图
        ((ImageView) holder.getView(R.id.iv_image2)).setImageDrawable(null);
        ((ImageView) holder.getView(R.id.iv_image3)).setImageDrawable(null);
        ((ImageView) holder.getView(R.id.iv_image4)).setImageDrawable(null);
        // Slots 2 to 4 were cleared just above so a recycled card keeps no old photos. The cases
        // fall through, so a list of three loads slots 3, 2 and 1, and a null or empty list loads
        // none.
        switch (item.getPhoto_urls() == null ? 0 : item.getPhoto_urls().size()) {
            case 4:
                holder.loadRoundImage(R.id.iv_image4, item.getPhoto_urls().get(3), isLoadMoreAllowed());
            case 3:
                holder.loadRoundImage(R.id.iv_image3, item.getPhoto_urls().get(2), isLoadMoreAllowed());
            case 2:
                holder.loadRoundImage(R.id.iv_image2, item.getPhoto_urls().get(1), isLoadMoreAllowed());
            case 1:
                holder.loadRoundImage(R.id.iv_image1, item.getPhoto_urls().get(0), isLoadMoreAllowed());
            default:
                break;
        }
        TextView collect = holder.getView(R.id.collect);
        // An is_attent of 0 gets the follow label in white on yellow; any other value gets the
        // green followed style.
        if (item.getIs_attent() == 0) {
            collect.setText("关注");
            collect.setTextColor(context.getResources().getColor(R.color.white));
            collect.setBackgroundResource(R.drawable.rv_wechat_yellow);
        } else {
            collect.setText("已关注");
            collect.setTextColor(context.getResources().getColor(R.color.live_main_bg_green));
            collect.setBackgroundResource(R.drawable.rv_wechat_green);
        }
        holder.setTextColorValue(R.id.tv_username,item.username_color);
        bindHeaderListeners(holder, true, R.id.collect);
    }
}
