/*
 * Binds ranking entries, each showing an icon, a base64-decoded user name in black and a
 * total_money line in the theme orange.
 */
package com.alex.e.adapter.live;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.RecyclerViewHolder;
import com.alex.e.bean.live.LiveShangRank;
import com.alex.app.util.CodecUtil;

public class LiveShangRankAdapter extends BaseRecyclerAdapter<LiveShangRank> {

    /**
     * Fixed at construction. A value of 2 selects the 打赏了 wording, and every other value selects
     * 领取了.
     */
    private int rankType;

    public LiveShangRankAdapter(int rankType) {
        super(R.layout.item_chat_common, null);
        this.rankType = rankType;
    }

    @Override
    protected void convert(RecyclerViewHolder helper, LiveShangRank item) {
        helper.loadImage(R.id.icon, item.icon_url);
        TextView name = (TextView) helper.getView(R.id.name);
        name.setText(CodecUtil.base64Decode(item.user_name_base64));
        // Both colors are set on every bind and override whatever item_chat_common gives these
        // views.
        name.setTextColor(Color.BLACK);
        TextView qianming = (TextView) helper.getView(R.id.qianming);
        if (rankType == 2) {
            qianming.setText("打赏了" + item.total_money + "元");
        } else {
            qianming.setText("领取了" + item.total_money + "元");
        }
        qianming.setTextColor(ContextCompat.getColor(mContext, R.color.theme_orange));
    }
}
