/*
 * Lists live broadcasts with two layouts. Type 0 rows show a share image, a title and a start
 * time. Type 1 rows show a rounded cover, a status, a title, a start time and a participant count.
 */
package com.alex.e.adapter.live;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.RecyclerViewHolder;
import com.alex.e.bean.live.LiveOtherList;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.flyco.roundview.RoundRelativeLayout;

public class LiveListAdapter extends BaseRecyclerAdapter<LiveOtherList> {

    public LiveListAdapter() {
        super(null);
        // Each item's own type field picks its layout, so it must be 0 or 1, the numbers the two
        // layouts below get in registration order.
        setMultiTypeDelegate(new MultiTypeDelegate<LiveOtherList>() {
            @Override
            protected int getItemType(LiveOtherList data) {
                return data.type;
            }
        });
        getMultiTypeDelegate().registerItemTypeAutoIncrease(R.layout.item_live_list_header, R.layout.item_live_list_main);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, LiveOtherList item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.loadImage(R.id.liveIcon, item.share_image_url)
                        .setText(R.id.liveTitle, item.title)
                        .setText(R.id.liveTime, item.play_start_time);
                break;
            case 1:
                helper.loadRoundImage(R.id.cover, item.video_image_url, isLoadMoreAllowed())
                        .setText(R.id.status, item.getStatus())
                        .setText(R.id.title, item.title)
                        .setText(R.id.time, item.play_start_time)
                        .setText(R.id.joinNum, item.join_num + "人参与");
                ((RoundRelativeLayout)helper.getView(R.id.rrl_status)).getDelegate().a(mContext.getResources().getColor(item.getStatusColor()));
                break;
        }
        // Runs after the switch, so click handling is bound for both row types.
        bindClickListeners(helper);
    }
}
