/*
 * Binds the left and right RecyclerViews of ThreadPublishFourmFragment by id on construction and
 * clears both fields on unbind. A second unbind throws because the target reference is dropped the
 * first time.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ThreadPublishFourmFragment_ViewBinding implements Unbinder {
  private ThreadPublishFourmFragment target;

  @UiThread
  public ThreadPublishFourmFragment_ViewBinding(ThreadPublishFourmFragment target, View source) {
    this.target = target;

    target.mLeft = Utils.findRequiredViewAsType(source, R.id.leftRecyclerView, "field 'mLeft'", RecyclerView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.rightRecyclerView, "field 'mRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadPublishFourmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both views are nulled so the fragment keeps no references into a layout that is being torn
    // down.
    target.mLeft = null;
    target.mRight = null;
  }
}
