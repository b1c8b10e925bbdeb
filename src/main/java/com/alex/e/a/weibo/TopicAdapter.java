/*
 * Binds entries of the topic list: the name between # marks, photo and participant counts with
 * suffix labels, a rounded cover image, and the row's click listeners.
 */
package com.alex.e.a.weibo;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboTopic;

public class TopicAdapter extends BaseRecyclerAdapter<WeiboTopic> {
    public TopicAdapter() {
        super(R.layout.item_all_topic, null);
    }

    @Override
    protected void convert(ItemViewHolder holder, WeiboTopic data) {
        holder
                .setTextValue(R.id.title, "#" + data.topicname + "#")
                .setTextValue(R.id.number_pic, data.imagenum + "张照片")
                .setTextValue(R.id.number_user, data.usernum + "人互动");
        holder.loadRoundImage(R.id.imageView, data.iconurl, isLoadMoreAllowed());
        bindClickListeners(holder);
    }
}
