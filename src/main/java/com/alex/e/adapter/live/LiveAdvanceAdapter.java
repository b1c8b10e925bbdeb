/*
 * Lists LiveAdvance entries, each showing its start time, its title and a button whose label and
 * colors show the item's is_set state.
 */
package com.alex.e.adapter.live;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.RecyclerViewHolder;
import com.alex.e.bean.live.LiveAdvance;

public class LiveAdvanceAdapter extends BaseRecyclerAdapter<LiveAdvance.ListBean> {

    public LiveAdvanceAdapter(){super(R.layout.item_live_advance_list,null);}

    @Override
    protected void convert(RecyclerViewHolder helper, LiveAdvance.ListBean item) {
        // Only an is_set of exactly "0" gives the 提醒 label, a yellow background and white text.
        // Any other value, null included, gives 已设置 in gray.
        helper.setText(R.id.tv_time,item.getPlay_start_time())
                .setText(R.id.tv_content,item.getTitle())
                .setText(R.id.iv_click,"0".equals(item.getIs_set())?"提醒":"已设置")
                .setBackgroundRes(R.id.iv_click,"0".equals(item.getIs_set())?R.drawable.live_advance_yellow: R.drawable.live_advance_gray)
                .setTextColor(R.id.iv_click,"0".equals(item.getIs_set())
                        ?mContext.getResources().getColor(R.color.white):
                        mContext.getResources().getColor(R.color.text_gray_new_99));
        bindChildClickListeners(helper,R.id.ll_bg,R.id.iv_click);
    }
}
