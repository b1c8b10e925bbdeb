/*
 * Connects ImageViewPagerActivity's annotated fields to views found by id under the given root,
 * and sends clicks on the download icon and the long-picture view to its onClick. Every lookup is
 * required, so a missing id or a view of the wrong type throws during construction. unbind nulls
 * each bound field, detaches both click listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.alex.e.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.PullBackLayout;

public class ImageViewPagerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; it also serves as the marker that unbinding has not happened yet.
   */
  private ImageViewPagerActivity target;

  /**
   * The two clickable views are held here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View viewIvDownload;

  private View viewLongPic;

  @UiThread
  public ImageViewPagerActivity_ViewBinding(final ImageViewPagerActivity target, View source) {
    this.target = target;

    // Reused for both clickable views: each is found as a plain View first, then cast where the
    // field needs a narrower type.
    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'mIvDownload' and method 'onClick'");
    target.mIvDownload = Utils.castView(view, R.id.iv_download, "field 'mIvDownload'", ImageView.class);
    viewIvDownload = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", FrameLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.longPic, "field 'mLongPic' and method 'onClick'");
    // mLongPic is declared as a plain View, so no cast step is needed.
    target.mLongPic = view;
    viewLongPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPullBackLayout = Utils.findRequiredViewAsType(source, R.id.pullBackLayout, "field 'mPullBackLayout'", PullBackLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageViewPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvPosition = null;
    target.mIvDownload = null;
    target.mBottom = null;
    target.view = null;
    target.mLongPic = null;
    target.mPullBackLayout = null;

    // Listeners are removed through the held views, because the target fields were already set to
    // null above.
    viewIvDownload.setOnClickListener(null);
    viewIvDownload = null;
    viewLongPic.setOnClickListener(null);
    viewLongPic = null;
  }
}
