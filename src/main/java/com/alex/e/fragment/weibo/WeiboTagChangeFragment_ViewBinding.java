/*
 * Looks up the tag-change dialog's tag picker, cancel view and send view in the source view,
 * stores them in the fragment, and nulls them on unbind.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.TagPickerView;

public class WeiboTagChangeFragment_ViewBinding implements Unbinder {
  private WeiboTagChangeFragment target;

  @UiThread
  public WeiboTagChangeFragment_ViewBinding(WeiboTagChangeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type.
    target.mTagPicker = Utils.findRequiredViewAsType(source, R.id.tp_tag, "field 'mTagPicker'", TagPickerView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboTagChangeFragment target = this.target;
    // Unbinding twice throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagPicker = null;
    target.mCancel = null;
    target.mSend = null;
  }
}
