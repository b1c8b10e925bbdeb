/*
 * Binds LiveShangMainFragment's tvLing, tvDa and vp from the layout, and sends clicks on tv_ling
 * and tv_da to onViewClicked. The two clickable views are kept in fields, so unbind can detach
 * their listeners. unbind then nulls the target's three view fields, which is why the fragment
 * checks vp for null. Unbinding twice throws.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundTextView;

public class LiveShangMainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a repeated unbind detectable.
   */
  private LiveShangMainFragment target;

  /**
   * The tv_ling view, kept so unbind can clear its click listener.
   */
  private View view2131755616;

  /**
   * The tv_da view, kept for the same reason.
   */
  private View view2131755615;

  @UiThread
  public LiveShangMainFragment_ViewBinding(final LiveShangMainFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; the view must be a RoundTextView, or
    // the cast step throws.
    view = Utils.findRequiredView(source, R.id.tv_ling, "field 'tvLing' and method 'onViewClicked'");
    target.tvLing = Utils.castView(view, R.id.tv_ling, "field 'tvLing'", RoundTextView.class);
    view2131755616 = view;
    // The debounced listener drops a tap that arrives before the previous one is handled, so one
    // press changes the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_da, "field 'tvDa' and method 'onViewClicked'");
    target.tvDa = Utils.castView(view, R.id.tv_da, "field 'tvDa'", RoundTextView.class);
    view2131755615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A required ViewPager; if it is missing from the layout, binding throws.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveShangMainFragment target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what onLiveResponse and reloadCurrentTab see as a null vp after the
    // view is destroyed.
    target.tvLing = null;
    target.tvDa = null;
    target.vp = null;

    view2131755616.setOnClickListener(null);
    view2131755616 = null;
    view2131755615.setOnClickListener(null);
    view2131755615 = null;
  }
}
