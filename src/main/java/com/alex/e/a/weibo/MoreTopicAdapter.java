/*
 * Binds topic rows: a rounded cover image, the name wrapped in # marks, photo and participant
 * counts with suffix labels, and the row's click listeners.
 */
package com.alex.e.a.weibo;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboTopic;

public class MoreTopicAdapter extends BaseRecyclerAdapter<WeiboTopic> {

    public MoreTopicAdapter() {
        super(R.layout.weibo_more_topic_list_item, null);
    }

    @Override
    protected void convert(ItemViewHolder holder, WeiboTopic item) {
        // A topic named abc is shown as #abc#.
        holder.loadRoundImage(R.id.cover, item.iconurl, isLoadMoreAllowed())
                .setTextValue(R.id.tv_name, "#" + item.topicname + "#")
                .setTextValue(R.id.tv_pic_num, item.imagenum + "张照片")
                .setTextValue(R.id.tv_people_num, item.usernum + "人互动");
        bindClickListeners(holder);
    }
}
