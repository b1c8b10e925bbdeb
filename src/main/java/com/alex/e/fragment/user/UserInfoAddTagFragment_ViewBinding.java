/*
 * Finds the required et_content view in the inflated layout and stores it in
 * UserInfoAddTagFragment's field; unbind clears that field again.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class UserInfoAddTagFragment_ViewBinding implements Unbinder {
  private UserInfoAddTagFragment target;

  @UiThread
  public UserInfoAddTagFragment_ViewBinding(UserInfoAddTagFragment target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoAddTagFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
  }
}
