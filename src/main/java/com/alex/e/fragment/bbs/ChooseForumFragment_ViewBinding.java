/*
 * Binds ChooseForumFragment's expandable list from the given root view, and clears it again on
 * unbind.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ChooseForumFragment_ViewBinding implements Unbinder {
  private ChooseForumFragment target;

  @UiThread
  public ChooseForumFragment_ViewBinding(ChooseForumFragment target, View source) {
    this.target = target;

    // Butter Knife throws if elv_choose is absent or is not an ExpandableListView.
    target.mElvChoose = Utils.findRequiredViewAsType(source, R.id.elv_choose, "field 'mElvChoose'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseForumFragment target = this.target;
    // Only one unbind is allowed; a second call throws because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mElvChoose = null;
  }
}
