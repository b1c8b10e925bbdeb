/*
 * Connects StartAdvFragment's five view fields to its layout and sends taps on the ad image and
 * the skip area to StartAdvFragment.onClick through debouncing listeners. A lookup fails with an
 * exception naming the field if an id is missing or has another type. unbind clears the fields,
 * removes both listeners and throws IllegalStateException if it is called a second time.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class StartAdvFragment_ViewBinding implements Unbinder {
  private StartAdvFragment target;

  /**
   * Kept so unbind can remove the listener after the fragment's field has been nulled.
   */
  private View viewIvAd;

  private View viewLayoutStep;

  @UiThread
  public StartAdvFragment_ViewBinding(final StartAdvFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'mIvAd' and method 'onClick'");
    target.mIvAd = Utils.castView(view, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    viewIvAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'mTvStep'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.layout_step, "field 'mLayoutStep' and method 'onClick'");
    target.mLayoutStep = Utils.castView(view, R.id.layout_step, "field 'mLayoutStep'", FrameLayout.class);
    viewLayoutStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_start_logo_new = Utils.findRequiredViewAsType(source, R.id.iv_start_logo_new, "field 'iv_start_logo_new'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartAdvFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the countdown's onTick skips its view updates, since it tests mTvStep for null.
    target.mIvAd = null;
    target.mTvStep = null;
    target.mProgressBar = null;
    target.mLayoutStep = null;
    target.iv_start_logo_new = null;

    viewIvAd.setOnClickListener(null);
    viewIvAd = null;
    viewLayoutStep.setOnClickListener(null);
    viewLayoutStep = null;
  }
}
