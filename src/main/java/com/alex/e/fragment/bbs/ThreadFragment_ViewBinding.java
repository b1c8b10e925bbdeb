/*
 * Wires ThreadFragment to its layout. The constructor finds each required view by id, casts it to
 * the field type, and attaches click listeners that forward to the fragment's single onClick
 * handler. The five clickable views are kept in fields so unbind can detach their listeners.
 * unbind also nulls the fragment's view fields and can run only once.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class ThreadFragment_ViewBinding implements Unbinder {
  private ThreadFragment target;

  private View bottomCollectView;

  private View bottomReplyView;

  private View bottomCountsView;

  private View bottomShareView;

  private View emojiView;

  @UiThread
  public ThreadFragment_ViewBinding(final ThreadFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view. bottom_collect both fills mBottomCollect and
    // receives a listener; the other four only receive listeners.
    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
    target.mRepliesCount = Utils.findRequiredViewAsType(source, R.id.repliesCount, "field 'mRepliesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_collect, "field 'mBottomCollect' and method 'onClick'");
    target.mBottomCollect = Utils.castView(view, R.id.bottom_collect, "field 'mBottomCollect'", ImageView.class);
    bottomCollectView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap reaches onClick
    // once. Every listener here forwards the clicked view, and the fragment tells them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_reply, "method 'onClick'");
    bottomReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_counts, "method 'onClick'");
    bottomCountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_share, "method 'onClick'");
    bottomShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_emoji, "method 'onClick'");
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the exception above instead of clearing
    // views again.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mRepliesCount = null;
    target.mBottomCollect = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the fragment.
    bottomCollectView.setOnClickListener(null);
    bottomCollectView = null;
    bottomReplyView.setOnClickListener(null);
    bottomReplyView = null;
    bottomCountsView.setOnClickListener(null);
    bottomCountsView = null;
    bottomShareView.setOnClickListener(null);
    bottomShareView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
  }
}
