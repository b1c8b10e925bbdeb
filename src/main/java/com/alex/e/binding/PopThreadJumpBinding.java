/*
 * Wraps one inflated layout, exposing its EditText and three TextViews as public final fields
 * while keeping its root private. The constructor maps the views by id, records this binding on
 * the root and schedules a rebind; bind first checks that the root's tag names this layout. A
 * single flag word, guarded by the instance lock, records whether executeBindings still has to
 * run.
 */
package com.alex.e.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;

public class PopThreadJumpBinding extends android.databinding.ViewDataBinding {
  
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Four ids take slots 1 to 4; slot 0 is the root, hence the count of 5 in mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.et_num, 2);
    sViewsWithIds.put(R.id.tv_ok, 3);
    sViewsWithIds.put(R.id.tv_cancel, 4);
  }
  // views
  public final EditText etNum;
  public final TextView tvCancel;
  public final TextView tvOk;
  public final TextView tvTitle;
  private final LinearLayout rootLayout;

  public PopThreadJumpBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.etNum = (EditText) bindings[2];
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's layout tag after mapping and before setRootTag records this binding on the
    // view.
    this.rootLayout.setTag(null);
    this.tvCancel = (TextView) bindings[4];
    this.tvOk = (TextView) bindings[3];
    this.tvTitle = (TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  public static PopThreadJumpBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The tag must equal this layout's literal exactly, otherwise a RuntimeException carrying the
    // tag is thrown.
    if (!"layout/pop_thread_jump_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new PopThreadJumpBinding(bindingComponent, view);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  public void invalidateAll() {
    synchronized(this) {
        // 0x1L is the only bit this binding sets, so hasPendingBindings stays true until
        // executeBindings zeroes it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
}

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
