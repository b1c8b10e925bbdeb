/*
 * Binds UserTaskFragment's ListView from the inflated view in the constructor, and clears it in
 * unbind. A second unbind throws because the target reference is already null.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class UserTaskFragment_ViewBinding implements Unbinder {
  private UserTaskFragment target;

  @UiThread
  public UserTaskFragment_ViewBinding(UserTaskFragment target, View source) {
    this.target = target;

    target.mLvMain = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'mLvMain'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvMain = null;
  }
}
