/*
 * Looks up WeiboReportFragment's description EditText and RecyclerView in the source view, stores
 * them in the fragment's fields, and nulls those fields again on unbind.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class WeiboReportFragment_ViewBinding implements Unbinder {
  private WeiboReportFragment target;

  @UiThread
  public WeiboReportFragment_ViewBinding(WeiboReportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboReportFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDesc = null;
    target.recyclerView = null;
  }
}
