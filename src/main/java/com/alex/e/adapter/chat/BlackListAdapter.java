/*
 * Binds each blocked chat contact to a row with avatar, name and honor text, picks a gender icon,
 * and wires the delete and avatar clicks through the base adapter's header listener helper.
 */
package com.alex.e.adapter.chat;

import android.text.TextUtils;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.R;
import com.alex.e.bean.chat.ChatBlack;

public class BlackListAdapter extends BaseRecyclerAdapter<ChatBlack.ListBean> {

    public BlackListAdapter() {
        super(R.layout.chat_black_friend_item, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatBlack.ListBean item) {
        helper.loadImage(R.id.iv_icon, item.getUserIcon()).setText(R.id.tv_name, item.getUserName()).setText(R.id.tv_content, item.getUserHonor());

        // Only the exact strings 男 and 女 select an icon; any other value, null included, passes
        // resource 0.
        helper.setImageResource(R.id.iv_sex, TextUtils.equals("男", item.getUserGender()) ? R.drawable.ic_weibo_man : TextUtils.equals("女", item.getUserGender()) ? R.drawable.ic_weibo_woman : 0);

        bindHeaderListeners(helper, true, R.id.ll_delete, R.id.iv_icon);
    }
}
