/*
 * Binds each reply row by formatting the whole WeiboReply through SpanTextUtils.formatReply into
 * the span text view, then attaching header and footer listeners with the flag true.
 */
package com.alex.e.a.weibo;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.app.util.SpanTextUtils;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.e.view.WeiboSpanTextView;

/**
 * 评论列表
 */
public class ReplyAdapter extends BaseRecyclerAdapter<WeiboReply> {
    public ReplyAdapter() {
        super(R.layout.item_weibo_detail_reply, null);
    }

    @Override
    protected void convert(ItemViewHolder holder, WeiboReply data) {
        WeiboSpanTextView contentView = holder.getView(R.id.tv_content);
        contentView.setContent(SpanTextUtils.formatReply(data));
        bindHeaderListeners(holder, true);
        bindFooterListeners(holder, true);
    }
}
