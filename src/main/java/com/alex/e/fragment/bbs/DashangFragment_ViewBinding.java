/*
 * Binds DashangFragment's count text, user grid and RoundTextView button from the root view, and
 * clears all three on unbind.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundTextView;

public class DashangFragment_ViewBinding implements Unbinder {
  private DashangFragment target;

  @UiThread
  public DashangFragment_ViewBinding(DashangFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mShang = Utils.findRequiredViewAsType(source, R.id.shang, "field 'mShang'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashangFragment target = this.target;
    // A repeated unbind throws IllegalStateException, because target was set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mRecyclerView = null;
    target.mShang = null;
  }
}
