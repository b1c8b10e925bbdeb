/*
 * Binds the content container and search header of MySocialTagFragment and clears both fields on
 * unbind.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.HeadSearch;

public class MySocialTagFragment_ViewBinding implements Unbinder {
  private MySocialTagFragment target;

  @UiThread
  public MySocialTagFragment_ViewBinding(MySocialTagFragment target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.hs = Utils.findRequiredViewAsType(source, R.id.hs, "field 'hs'", HeadSearch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySocialTagFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.hs = null;
  }
}
