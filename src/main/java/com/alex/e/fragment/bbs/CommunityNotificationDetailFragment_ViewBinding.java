/*
 * Binds the title, content and time TextViews of CommunityNotificationDetailFragment from the root
 * view, and sets them to null on unbind.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class CommunityNotificationDetailFragment_ViewBinding implements Unbinder {
  private CommunityNotificationDetailFragment target;

  @UiThread
  public CommunityNotificationDetailFragment_ViewBinding(CommunityNotificationDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a TextView, so the layout must
    // contain all three.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityNotificationDetailFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mTime = null;
  }
}
