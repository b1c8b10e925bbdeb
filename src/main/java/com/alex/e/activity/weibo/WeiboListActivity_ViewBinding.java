/*
 * Connects WeiboListActivity to its layout. It fills the title, right and floating-button fields
 * by id and routes clicks on those and the left view to the activity's single onClick through
 * debouncing listeners. The view references are kept only so that unbind can detach the listeners
 * and clear the fields.
 */
package com.alex.e.activity.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class WeiboListActivity_ViewBinding implements Unbinder {
  private WeiboListActivity target;

  private View titleView;

  private View rightView;

  private View floatingActionButtonView;

  private View leftView;

  @UiThread
  public WeiboListActivity_ViewBinding(final WeiboListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.right, "field 'mRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'mFloatingActionButton' and method 'onClick'");
    target.mFloatingActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'mFloatingActionButton'", FloatingActionButton.class);
    floatingActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The left view has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.left, "method 'onClick'");
    leftView = view;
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
    WeiboListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRight = null;
    target.mFloatingActionButton = null;

    titleView.setOnClickListener(null);
    titleView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    floatingActionButtonView.setOnClickListener(null);
    floatingActionButtonView = null;
    leftView.setOnClickListener(null);
    leftView = null;
  }
}
