/*
 * Binds WeiboTopicListActivity's views and click handling. The constructor looks up each required
 * view, casts it into the matching activity field and attaches a debouncing listener that calls
 * the activity's onClick. The left button only gets a listener, with no field. unbind may run
 * once: it clears the activity fields, removes every listener and drops the stored views.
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

public class WeiboTopicListActivity_ViewBinding implements Unbinder {
  private WeiboTopicListActivity target;

  private View viewTitle;

  private View viewRight;

  private View viewLeft;

  private View viewFloatingActionButton;

  @UiThread
  public WeiboTopicListActivity_ViewBinding(final WeiboTopicListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the id. The description string names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.right, "field 'mRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'mFloatingActionButton' and method 'onClick'");
    target.mFloatingActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'mFloatingActionButton'", FloatingActionButton.class);
    viewFloatingActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The left view gets a listener only, because the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.left, "method 'onClick'");
    viewLeft = view;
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
    WeiboTopicListActivity target = this.target;
    // A second unbind call throws, since the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a failure partway through still blocks a repeat
    // unbind.
    this.target = null;

    target.mTitle = null;
    target.mRight = null;
    target.mFloatingActionButton = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewFloatingActionButton.setOnClickListener(null);
    viewFloatingActionButton = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}
