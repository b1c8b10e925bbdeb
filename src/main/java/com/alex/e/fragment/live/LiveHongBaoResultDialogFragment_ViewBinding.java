/*
 * Binds lv from the dialog layout and clears it on unbind; a second unbind throws.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class LiveHongBaoResultDialogFragment_ViewBinding implements Unbinder {
  private LiveHongBaoResultDialogFragment target;

  @UiThread
  public LiveHongBaoResultDialogFragment_ViewBinding(LiveHongBaoResultDialogFragment target,
      View source) {
    this.target = target;

    // Throws if R.id.lv is missing or is not a ListView.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHongBaoResultDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
