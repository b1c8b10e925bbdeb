/*
 * Binds WechatSubFragment's five view fields to the views with matching ids under the given root
 * view. Binding fails, naming the field, if an id is missing or its view has the wrong type.
 * unbind sets those fields back to null and can run only once; a second call throws
 * IllegalStateException.
 */
package com.alex.e.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class WechatSubFragment_ViewBinding implements Unbinder {
  private WechatSubFragment target;

  @UiThread
  public WechatSubFragment_ViewBinding(WechatSubFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the requested
    // class; the quoted text names the field in that error.
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'mLvCategory'", ListView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_detail, "field 'mRecyclerView'", RecyclerView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.mLvCategory = null;
    target.mRecyclerView = null;
    target.ivTop = null;
    target.tvTitle = null;
    target.rlTop = null;
  }
}
