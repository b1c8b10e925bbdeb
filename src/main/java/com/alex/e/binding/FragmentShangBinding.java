/*
 * Holds typed references to the eleven views of one inflated layout and tracks whether a rebind is
 * pending. The constructor maps the view tree once, stores each view in a final field, records
 * this binding on the root and marks it dirty; bind checks the root's tag before doing the same.
 * The dirty flags are the only mutable state shared between methods, read and written under the
 * instance lock by hasPendingBindings, executeBindings and invalidateAll.
 */
package com.alex.e.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.fragment.misc.ShangPayDialogFragment.MoneyAdapter;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.ty.TyEditText;
import com.alex.e.view.ty.TyImageView;
import com.alex.e.view.ty.TyTextView;

public class FragmentShangBinding extends android.databinding.ViewDataBinding {
  
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root, so
   * ids start at 1 and the highest slot, 10, stays below the count of 11 passed in the
   * constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tyImageView, 1);
    sViewsWithIds.put(R.id.close, 2);
    sViewsWithIds.put(R.id.logo, 3);
    sViewsWithIds.put(R.id.roomTitle, 4);
    sViewsWithIds.put(R.id.dividerLine, 5);
    sViewsWithIds.put(R.id.moneyChoose, 6);
    sViewsWithIds.put(R.id.moneyInputBox, 7);
    sViewsWithIds.put(R.id.centerTarget, 8);
    sViewsWithIds.put(R.id.wechatPay, 9);
    sViewsWithIds.put(R.id.aliPay, 10);
  }
  // views
  public final LinearLayout aliPay;
  public final View centerTarget;
  public final TyImageView close;
  public final View dividerLine;
  public final RoundedImageView logo;
  public final GridView moneyChoose;
  public final TyEditText moneyInputBox;
  public final TyTextView roomTitle;
  public final RoundedImageView tyImageView;
  public final LinearLayout wechatPay;
  // variables
  private MoneyAdapter presenter;
  private final ConstraintLayout rootLayout;

  public FragmentShangBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Each cast below must match the view type found under that id in the layout; a mismatch
    // throws ClassCastException here.
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.aliPay = (LinearLayout) bindings[10];
    this.centerTarget = (View) bindings[8];
    this.close = (TyImageView) bindings[2];
    this.dividerLine = (View) bindings[5];
    this.logo = (RoundedImageView) bindings[3];
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's layout tag after mapping and before setRootTag records this binding on the
    // view.
    this.rootLayout.setTag(null);
    this.moneyChoose = (GridView) bindings[6];
    this.moneyInputBox = (TyEditText) bindings[7];
    this.roomTitle = (TyTextView) bindings[4];
    this.tyImageView = (RoundedImageView) bindings[1];
    this.wechatPay = (LinearLayout) bindings[9];
    setRootTag(root);
    // Java applies the field initializer as soon as super returns, so the all-ones starting value
    // of mDirtyFlags is already set and is replaced here by 0x2L.
    invalidateAll();
  }

  public static FragmentShangBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // Rejects any view whose tag does not name this layout; equals on the literal is false for a
    // null tag, so an untagged view also throws.
    if (!"layout/fragment_shang_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentShangBinding(bindingComponent, view);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, so this stays true from construction until executeBindings
      // clears the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void setPresenter(MoneyAdapter Presenter) {
    // Stores the reference without touching mDirtyFlags or requesting a rebind.
    this.presenter = Presenter;
  }
  public MoneyAdapter getPresenter() {
    return presenter;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Asks the base class to schedule executeBindings once the flag is set.
    requestRebind();
}

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
