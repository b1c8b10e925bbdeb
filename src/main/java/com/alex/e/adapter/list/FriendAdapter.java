/*
 * Binds Friend entries into a shared social-list row. The viewType fixed at construction decides
 * the extra control: a badge (5, 6), a distance label (3) or an action button with a per-mode
 * label (0, 1, 2). For types below 3, the first data row under any headers is shorter and has no
 * top padding. Listeners are bound on the button, avatar and name views.
 */
package com.alex.e.adapter.list;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.bean.chat.Friend;
import com.flyco.roundview.RoundTextView;

public class FriendAdapter extends BaseRecyclerAdapter<Friend> {

    /**
     * Never changes after construction; a value matching no case gets only the common avatar,
     * name, honor and gender fields.
     */
    private int viewType;

    public FriendAdapter(int viewType) {
        super(R.layout.my_sociak_list_item, null);
        this.viewType = viewType;
    }

    @Override
    protected void convert(BaseViewHolder holder, Friend data) {
        holder.loadImage(R.id.iv_icon, data.icon)
                .setText(R.id.tv_name, data.username)
                .setTextValue(R.id.tv_content, data.honor);

        holder.setGenderImage(R.id.iv_sex, data.gender);
        switch (viewType) {
            // Badge text and fill both come from the item. append_descr_color goes through
            // Color.parseColor, which throws IllegalArgumentException on an unparseable string. An
            // empty description hides the badge, so a recycled row does not show a stale one.
            case 5:
            {
                if (!TextUtils.isEmpty(data.append_descr)) {
                    RoundTextView tv = holder.getView(R.id.rtv_badge);
                    holder.setText(R.id.rtv_badge, data.append_descr)
                            .setVisible(R.id.rtv_badge, true);
                    if (mContext != null) {
                        tv.getDelegate().a(Color.parseColor(data.append_descr_color));
                    }
                } else {
                    holder.setVisible(R.id.rtv_badge, false);
                }

                break;
            }
            case 6:
            {
                // Same badge logic as type 5, but the colors are fixed: white text on
                // bg_color_new_bb instead of the item's color.
                if (!TextUtils.isEmpty(data.append_descr)) {
                    holder.setVisible(R.id.rtv_badge, true);
                    RoundTextView tv = holder.getView(R.id.rtv_badge);
                    holder.setText(R.id.rtv_badge, data.append_descr);
                    if (mContext != null) {
                        holder.setTextColor(R.id.rtv_badge, ContextCompat.getColor(mContext, R.color.white));
                        tv.getDelegate().a(ContextCompat.getColor(mContext, R.color.bg_color_new_bb));
                    }
                } else {
                    holder.setVisible(R.id.rtv_badge, false);
                }
                break;
            }
            case 3: {
                holder.setTextValue(R.id.tv_km, data.distance_describe)
                        .setVisible(R.id.tv_km, true);
                break;
            }
            // Modes 2 and 0 show the button with a fixed label; mode 1 switches label, background
            // and text color on the follow state.
            case 2: {
                holder.setVisible(R.id.ll_ok, true);
                holder.setText(R.id.ll_ok, "取消");
                break;
            }
            case 0: {
                holder.setVisible(R.id.ll_ok, true);
                holder.setText(R.id.ll_ok, "解除");
                break;
            }
            case 1: {
                holder.setVisible(R.id.ll_ok, true);
                // Only isAttent == 1 gets the grey followed style; any other value gets the yellow
                // follow style.
                if (data.isAttent == 1) {
                    holder.setText(R.id.ll_ok, "已关注").setBackgroundRes(R.id.ll_ok, R.drawable.rv_wechat_grey_bb);
                    if (mContext != null) {
                        holder.setTextColor(R.id.ll_ok, ContextCompat.getColor(mContext, R.color.text_gray_new_99));
                    }
                } else {
                    holder.setText(R.id.ll_ok, "关注").setBackgroundRes(R.id.ll_ok, R.drawable.rv_wechat_yellow);
                    if (mContext != null) {
                        holder.setTextColor(R.id.ll_ok, ContextCompat.getColor(mContext, R.color.white));
                    }
                }
                break;
            }
        }
        if (viewType < 3) {
            // 第一个清除掉上面的padding
            LinearLayout root = holder.getView(R.id.ll_bg);
            // The header count is subtracted, so with one header the row at layout position 1 is
            // the first data row. That row gets 54dp height and only 14dp bottom padding, while
            // the rest get 68dp with 14dp top and bottom, i.e. 54 + 14. Both branches set height
            // and padding, so recycled rows are reset.
            if (holder.getLayoutPosition() - getHeaderLayoutCount() == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPx(54.0F);
                root.setPadding(0, 0, 0, ScreenUtils.dpToPx(14.0F));
                root.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPx(68.0F);
                root.setPadding(0, ScreenUtils.dpToPx(14.0F), 0, ScreenUtils.dpToPx(14.0F));
                root.setLayoutParams(layoutParams);
            }
        }
        bindHeaderListeners(holder, true, R.id.ll_ok, R.id.iv_icon, R.id.tv_name);
    }

}
