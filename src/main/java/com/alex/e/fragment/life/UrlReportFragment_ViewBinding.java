/*
 * Connects the layout's et_desc and recyclerView views to UrlReportFragment's mEtDesc and
 * recyclerView fields, and sets both fields back to null on unbind. findRequiredViewAsType is used
 * for each, so each view must be present in the layout with the expected type.
 */
package com.alex.e.fragment.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class UrlReportFragment_ViewBinding implements Unbinder {
  private UrlReportFragment target;

  @UiThread
  public UrlReportFragment_ViewBinding(UrlReportFragment target, View source) {
    this.target = target;

    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UrlReportFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDesc = null;
    target.recyclerView = null;
  }
}
