/*
 * Binds UserInfoTagFragment's three annotated views from the inflated source view into its fields.
 * Utils.findRequiredViewAsType raises an error if an id is missing or has the wrong type. unbind
 * nulls the fields again.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.flowlayoutlib.TagFlowLayout;

public class UserInfoTagFragment_ViewBinding implements Unbinder {
  private UserInfoTagFragment target;

  @UiThread
  public UserInfoTagFragment_ViewBinding(UserInfoTagFragment target, View source) {
    this.target = target;

    target.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_num, "field 'tvSelectedNum'", TextView.class);
    target.myTags = Utils.findRequiredViewAsType(source, R.id.my_tags, "field 'myTags'", TagFlowLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoTagFragment target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectedNum = null;
    target.myTags = null;
    target.llContent = null;
  }
}
