/*
 * Binds the head and search-header fields of MySocialListFragment on top of the base list
 * bindings, and clears them again on unbind.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.base.BaseListFragment_ViewBinding;
import com.alex.e.view.HeadSearch;

public class MySocialListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MySocialListFragment target;

  @UiThread
  public MySocialListFragment_ViewBinding(MySocialListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.fl_background, "field 'head'", FrameLayout.class);
    target.hs = Utils.findRequiredViewAsType(source, R.id.hs, "field 'hs'", HeadSearch.class);
  }

  @Override
  public void unbind() {
    MySocialListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws. The fragment's fields are
    // cleared before the base bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.hs = null;

    super.unbind();
  }
}
