/*
 * Binds each WeiboTopic to an item_all_topic row, formats its text fields, loads its icon and
 * attaches the adapter's click listeners.
 */
package com.alex.e.adapter.weibo;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboTopic;

/**
 * Rows of the weibo topic list: icon, "#name#", and the photo and user counts.
 */
public class WeiboTopicAdapter extends BaseRecyclerAdapter<WeiboTopic> {

    public WeiboTopicAdapter() {
        super(R.layout.item_all_topic, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, WeiboTopic item) {
        // For topicname "cats" with imagenum 12 and usernum 5, the row shows "#cats#", "12张照片" and
        // "5人互动".
        holder.setText(R.id.title, "#" + item.topicname + "#")
                .setText(R.id.number_pic, item.imagenum + "张照片")
                .setText(R.id.number_user, item.usernum + "人互动");
        holder.loadImage(R.id.imageView, item.iconurl);
        bindClickListeners(holder);
    }
}
