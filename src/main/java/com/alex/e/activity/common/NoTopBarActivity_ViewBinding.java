/*
 * Binds NoTopBarActivity's single required CoordinatorLayout root by id and clears it on unbind. A
 * missing view or wrong type throws at bind time, and a second unbind throws
 * IllegalStateException.
 */
package com.alex.e.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class NoTopBarActivity_ViewBinding implements Unbinder {
  private NoTopBarActivity target;

  @UiThread
  public NoTopBarActivity_ViewBinding(NoTopBarActivity target, View source) {
    this.target = target;

    target.mNoTopBarRoot = Utils.findRequiredViewAsType(source, R.id.noTopBarRoot, "field 'mNoTopBarRoot'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoTopBarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoTopBarRoot = null;
  }
}
