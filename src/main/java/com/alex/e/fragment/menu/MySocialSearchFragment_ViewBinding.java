/*
 * Binds the search header of MySocialSearchFragment and routes clicks on the four tiles fl_1 to
 * fl_4 to its onViewClicked. Each tile view is kept so unbind can detach its listener.
 * findRequiredView and findRequiredViewAsType throw when an id is missing, so the layout must
 * contain the header and all four tiles.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.HeadSearch;

public class MySocialSearchFragment_ViewBinding implements Unbinder {
  private MySocialSearchFragment target;

  /**
   * Tile views are held only so unbind can remove the click listeners set on them.
   */
  private View viewFl1;

  private View viewFl2;

  private View viewFl3;

  private View viewFl4;

  @UiThread
  public MySocialSearchFragment_ViewBinding(final MySocialSearchFragment target, View source) {
    this.target = target;

    View view;
    target.hs = Utils.findRequiredViewAsType(source, R.id.hs, "field 'hs'", HeadSearch.class);
    view = Utils.findRequiredView(source, R.id.fl_1, "method 'onViewClicked'");
    viewFl1 = view;
    // DebouncingOnClickListener ignores further clicks until the one being handled has finished,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_2, "method 'onViewClicked'");
    viewFl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_3, "method 'onViewClicked'");
    viewFl3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_4, "method 'onViewClicked'");
    viewFl4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySocialSearchFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws. Removing the listeners stops
    // the tiles from calling into the fragment once it is unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hs = null;

    viewFl1.setOnClickListener(null);
    viewFl1 = null;
    viewFl2.setOnClickListener(null);
    viewFl2 = null;
    viewFl3.setOnClickListener(null);
    viewFl3 = null;
    viewFl4.setOnClickListener(null);
    viewFl4 = null;
  }
}
