/*
 * Wraps one inflated layout of a title text, a page image, left and right images, a right2 text
 * and a px1 view, plus the root, exposing each as a public final field. Construction maps the
 * views by id, records this binding on the root and schedules a rebind; bind rejects views whose
 * tag names another layout. A single dirty-flag word under the instance lock tells the base class
 * whether executeBindings is still due.
 */
package com.alex.e.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;

public class TopBarCommonBinding extends android.databinding.ViewDataBinding {
  
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot numbers here must match the casts in the constructor; for example right2 maps to slot 4
   * and is cast to TextView, while right maps to 5 and is cast to ImageView.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.page, 2);
    sViewsWithIds.put(R.id.left, 3);
    sViewsWithIds.put(R.id.right2, 4);
    sViewsWithIds.put(R.id.right, 5);
    sViewsWithIds.put(R.id.px1, 6);
  }
  // views
  public final ImageView left;
  public final ImageView page;
  public final View px1;
  public final ImageView right;
  public final TextView right2;
  public final TextView title;
  public final RelativeLayout rootLayout;

  public TopBarCommonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Seven slots in all: the root at 0 and the six ids at 1 to 6.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.left = (ImageView) bindings[3];
    this.page = (ImageView) bindings[2];
    this.px1 = (View) bindings[6];
    this.right = (ImageView) bindings[5];
    this.right2 = (TextView) bindings[4];
    this.title = (TextView) bindings[1];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initializer, applied when super returned, with 0x1L and requests a
    // rebind.
    invalidateAll();
  }

  public static TopBarCommonBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    if (!"layout/top_bar_common_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new TopBarCommonBinding(bindingComponent, view);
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
        // Clearing the bits is all this rebind does, since no expressions are evaluated here.
        mDirtyFlags = 0;
    }
  }
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
}

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
