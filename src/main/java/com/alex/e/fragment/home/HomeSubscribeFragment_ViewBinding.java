/*
 * Binds HomeSubscribeFragment's recycler view, scroll container and error label to the inflated
 * layout. Taps on the error label go to onViewClicked(), which reloads the data. unbind() nulls
 * the three fields and removes that click listener, and may be called only once.
 */
package com.alex.e.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class HomeSubscribeFragment_ViewBinding implements Unbinder {
  private HomeSubscribeFragment target;

  /**
   * Kept so the listener can still be removed in unbind() after target.error has been nulled.
   */
  private View errorView;

  @UiThread
  public HomeSubscribeFragment_ViewBinding(final HomeSubscribeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.sv_bg = Utils.findRequiredViewAsType(source, R.id.sv_bg, "field 'sv_bg'", NestedScrollView.class);
    // The error view is both stored in a field and given a click handler, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.error, "field 'error' and method 'onViewClicked'");
    target.error = Utils.castView(view, R.id.error, "field 'error'", TextView.class);
    errorView = view;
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
    HomeSubscribeFragment target = this.target;
    // A repeated unbind() throws here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.sv_bg = null;
    target.error = null;

    // Removing the listener drops the view's link to the fragment captured in the click handler.
    errorView.setOnClickListener(null);
    errorView = null;
  }
}
