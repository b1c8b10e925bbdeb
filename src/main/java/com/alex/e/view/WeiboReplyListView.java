/*
 * Lays out a weibo's replies as a vertical stack of span text rows, capped at ten, with an extra
 * "more" row when the list is longer. setData stores the reply list and calls refreshItems, which
 * rebuilds every child view from scratch. Clicks and long clicks on rows report the reply position
 * to listeners set from outside.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.app.util.ListUtil;
import com.alex.app.util.SpanTextUtils;

import java.util.List;

public class WeiboReplyListView extends LinearLayout {
	private LayoutInflater inflater;
	private List<WeiboReply> replies;
	private ReplyClickListener onItemClickListener; // 点击事件监听器
	private ReplyLongClickListener onItemLongClickListener; // 长点击事件监听器

	public WeiboReplyListView(Context context) {
		super(context);
	}

	public WeiboReplyListView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * 创建每一条回复的view对象
	 */
	private View createItemView(final int position) {
		// Created on first use here; refreshItems relies on this for the "more" row, which is only
		// built after ten rows have already gone through this method.
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}
		final WeiboSpanTextView item = (WeiboSpanTextView) inflater.inflate(R.layout.item_weibolist_reply,
				(ViewGroup) getParent(), false);
		item.setContent(SpanTextUtils.formatReply(replies.get(position)));
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(position);
				}
			}
		});
		item.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (onItemLongClickListener != null) {
					onItemLongClickListener.onItemLongClick(position);
				}
				// The long click is consumed even when no listener is set.
				return true;
			}
		});
		return item;
	}

	/**
	 * Needs replies set first by setData; all old children are dropped at the start so repeated
	 * calls do not stack duplicate rows.
	 */
	public void refreshItems() {
		removeAllViews();

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int itemSize = replies.size();

		for (int i = 0; i < Math.min(itemSize, 10); i++) {
			View itemView = createItemView(i);
			if (itemView == null) {
				throw new NullPointerException("listview item layout is null, please check getView()...");
			}
			addView(itemView, i, layoutParams);
		}

		// For 14 replies, rows 0 to 9 are added and this row reports position 10, the first reply
		// not shown.
		if (itemSize > 10) {
			View lastView = inflater.inflate(R.layout.weibo_reply_more, (ViewGroup) getParent(), false);
			lastView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(10);
					}
				}
			});
			addView(lastView);
		}
	}

	public void setData(Weibo weibo) {
		// When ListUtil reports the list empty, the view is hidden and the previous replies and
		// child rows stay as they were.
		if (ListUtil.isEmpty(weibo.replieInfos)) {
			setVisibility(View.GONE);
			return;
		} else {
			setVisibility(View.VISIBLE);
		}
		replies = weibo.replieInfos;
		refreshItems();
	}

	public void setOnItemClickListener(ReplyClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(ReplyLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public interface ReplyClickListener {
		void onItemClick(int position);
	}

	public interface ReplyLongClickListener {
		void onItemLongClick(int position);
	}
}
