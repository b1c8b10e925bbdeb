/*
 * Connects StartLoginFragment to its inflated layout. The constructor looks up six views by id,
 * stores them in the fragment's fields, and wires the login, register and look-around buttons to
 * the fragment's onClick. The button views are kept here so unbind can remove their listeners.
 * unbind nulls the fragment's view fields and the listeners so the fragment stops holding the old
 * view tree. A second call to unbind throws IllegalStateException.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class StartLoginFragment_ViewBinding implements Unbinder {
  private StartLoginFragment target;

  private View viewLogin;

  private View viewRegister;

  private View viewLookAround;

  @UiThread
  public StartLoginFragment_ViewBinding(final StartLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the quoted text names the field in that error.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.startGif, "field 'mImageView'", ImageView.class);
    target.mDot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'mDot1'", ImageView.class);
    target.mDot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'mDot2'", ImageView.class);
    target.tv_app = Utils.findRequiredViewAsType(source, R.id.tv_app, "field 'tv_app'", TextView.class);
    target.tv_txt1 = Utils.findRequiredViewAsType(source, R.id.tv_txt1, "field 'tv_txt1'", TextView.class);
    target.tv_txt2 = Utils.findRequiredViewAsType(source, R.id.tv_txt2, "field 'tv_txt2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    viewLogin = view;
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookAround, "method 'onClick'");
    viewLookAround = view;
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
    StartLoginFragment target = this.target;
    // target is cleared before anything else, which is what makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mDot1 = null;
    target.mDot2 = null;
    target.tv_app = null;
    target.tv_txt1 = null;
    target.tv_txt2 = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewLookAround.setOnClickListener(null);
    viewLookAround = null;
  }
}
