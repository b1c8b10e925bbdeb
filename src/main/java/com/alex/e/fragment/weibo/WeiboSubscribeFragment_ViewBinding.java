/*
 * Looks up the subscribe fragment's grid, background panel and error TextView in the source view.
 * It also routes clicks on the error view to onViewClicked, which reloads the data. unbind nulls
 * the three fields and detaches the click listener.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class WeiboSubscribeFragment_ViewBinding implements Unbinder {
  private WeiboSubscribeFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View errorView;

  @UiThread
  public WeiboSubscribeFragment_ViewBinding(final WeiboSubscribeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    // A single lookup serves both the field and the click binding; castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.error, "field 'error' and method 'onViewClicked'");
    target.error = Utils.castView(view, R.id.error, "field 'error'", TextView.class);
    errorView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap starts one
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboSubscribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ll_bg = null;
    target.error = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    errorView.setOnClickListener(null);
    errorView = null;
  }
}
