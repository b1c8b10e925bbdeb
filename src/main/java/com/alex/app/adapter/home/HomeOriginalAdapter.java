/*
 * Binds each original-content bean into the shared item_topic_list_nomal row: image, title, time
 * and a top badge for is_top == 1.
 */
package com.alex.app.adapter.home;

import android.view.View;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.bean.home.HomeOriginalList;

/**
 * 原创
 */
public class HomeOriginalAdapter extends BaseRecyclerAdapter<HomeOriginalList.ListBean> {

    public HomeOriginalAdapter() {
        super(R.layout.item_topic_list_nomal, null);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, HomeOriginalList.ListBean item) {
        viewHolder.loadRoundImage(R.id.iv_image, item.getImage_url(), isLoadMoreAllowed());
        viewHolder.b(R.id.tv_title, item.getTitle());
        viewHolder.b(R.id.tv_reply_num_2, item.getTime());
        // The layout is shared with the topic and WeChat lists, so this row hides the reply-count
        // view it has no data for.
        viewHolder.c(R.id.tv_reply_num).setVisibility(View.GONE);
        viewHolder.b(R.id.rtv_top, item.getIs_top() == 1);
        bindClickListeners(viewHolder);
    }
}
