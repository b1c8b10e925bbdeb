/*
 * Binds WeChat article items into the shared topic row. Top and ad badges come from the item's
 * flags, and the delete icon is shown only when the item is neither. The account-name width is
 * capped by screen size. The delete icon gets its own child click listener alongside the row
 * click.
 */
package com.alex.app.adapter.home;

import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.bean.home.WeChatItem;
import com.alex.app.util.ScreenUtils;

public class WeChatAdapter extends BaseRecyclerAdapter<WeChatItem> {

    public WeChatAdapter() {
        super(R.layout.item_topic_list_nomal, null);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, WeChatItem item) {
        viewHolder.loadRoundImage(R.id.iv_image, item.image_url, isLoadMoreAllowed());
        viewHolder.b(R.id.tv_title, item.title)
                .b(R.id.tv_reply_num, item.update_time)
                .b(R.id.tv_reply_num_2, item.official_account_name)
                .b(R.id.rtv_top, item.is_top == 1)
                .b(R.id.rtv_adv, item.is_adv == 1)
                .b(R.id.iv_home_wechat_delete, item.is_adv == 0 && item.is_top == 0);

        // Screens narrower than ScreenUtils.designWidth limit the account name to 8 ems; otherwise
        // it gets 16.
        if (ScreenUtils.getScreenWidth() < ScreenUtils.designWidth) {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_reply_num_2)).setMaxEms(8);
        } else {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_reply_num_2)).setMaxEms(16);
        }
        bindChildClickListeners(viewHolder, R.id.iv_home_wechat_delete);

        bindClickListeners(viewHolder);
    }
}
