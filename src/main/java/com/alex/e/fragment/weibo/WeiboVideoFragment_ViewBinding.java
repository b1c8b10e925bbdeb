/*
 * Looks up WeiboVideoFragment's player and background view in the source view, stores them in the
 * fragment's fields, and nulls those fields again on unbind.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.video.JcWeiboPlayer;

public class WeiboVideoFragment_ViewBinding implements Unbinder {
  private WeiboVideoFragment target;

  @UiThread
  public WeiboVideoFragment_ViewBinding(WeiboVideoFragment target, View source) {
    this.target = target;

    target.mWeiboPlayer = Utils.findRequiredViewAsType(source, R.id.weiboPlayer, "field 'mWeiboPlayer'", JcWeiboPlayer.class);
    // The background is bound as a plain View, so only its presence is checked, not its type.
    target.videoBackground = Utils.findRequiredView(source, R.id.videoBackground, "field 'videoBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboVideoFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeiboPlayer = null;
    target.videoBackground = null;
  }
}
