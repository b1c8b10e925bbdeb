/*
 * Binds the RecyclerView, the swipe refresh layout and the coordinator layout of
 * SystemSetNewFragment from its inflated view, and clears them on unbind. initViews relies on all
 * three being set. Calling unbind a second time throws because the stored target is already null.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class SystemSetNewFragment_ViewBinding implements Unbinder {
  private SystemSetNewFragment target;

  @UiThread
  public SystemSetNewFragment_ViewBinding(SystemSetNewFragment target, View source) {
    this.target = target;

    // Lookups fail fast when an id is absent or its view has another type, so a layout mismatch
    // surfaces at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSetNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCoordinatorLayout = null;
  }
}
