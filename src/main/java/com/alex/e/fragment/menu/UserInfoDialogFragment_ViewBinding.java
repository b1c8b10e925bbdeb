/*
 * Connects the dialog fragment's fields to views in its layout and sends clicks on the OK and
 * cancel views to its onClick. The constructor finds each view by id, throwing
 * IllegalStateException when a required view is missing, and keeps both clickable views so unbind
 * can detach their listeners. unbind is meant to run once: it nulls the target's fields, removes
 * both listeners and throws if called again.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundTextView;

public class UserInfoDialogFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, which is how a second call is detected.
   */
  private UserInfoDialogFragment target;

  private View viewTvOk;

  private View viewTvCancel;

  @UiThread
  public UserInfoDialogFragment_ViewBinding(final UserInfoDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvCounter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'mTvCounter'", TextView.class);
    // tv_ok is both stored on the target and clickable, so it is found as a plain view first and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", RoundTextView.class);
    viewTvOk = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_cancel only gets a listener; no field on the target holds it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the exception above.
    this.target = null;

    target.mTvTitle = null;
    target.mEtUserName = null;
    target.mTvDesc = null;
    target.mTvCounter = null;
    target.tv_ok = null;

    // Removing the listeners stops the views from calling back into a fragment whose fields are
    // now null.
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
