/*
 * Connects the layout's et_result and tv_copy views to ZxingResultFragment's mEtResult and mTvCopy
 * fields, and sets both back to null on unbind.
 */
package com.alex.e.fragment.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ZxingResultFragment_ViewBinding implements Unbinder {
  private ZxingResultFragment target;

  @UiThread
  public ZxingResultFragment_ViewBinding(ZxingResultFragment target, View source) {
    this.target = target;

    target.mEtResult = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'mEtResult'", EditText.class);
    target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mTvCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZxingResultFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtResult = null;
    target.mTvCopy = null;
  }
}
