/*
 * Binds the eight views of one list-item layout, seven by id plus the root, into public final
 * fields and keeps a dirty-flag word that marks whether a rebind is pending. The constructor maps
 * the tree, records this binding on the root and calls invalidateAll; bind rejects any view whose
 * tag does not name this layout. The flags are set by invalidateAll, cleared by executeBindings
 * and read by hasPendingBindings, each under the instance lock.
 */
package com.alex.e.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;

public class ItemChatCommonBinding extends android.databinding.ViewDataBinding {
  
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 7 hold the id-mapped views; slot 0 is the root, giving the count of 8 passed to
   * mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.msgCount, 2);
    sViewsWithIds.put(R.id.layout, 3);
    sViewsWithIds.put(R.id.name, 4);
    sViewsWithIds.put(R.id.sex, 5);
    sViewsWithIds.put(R.id.qianming, 6);
    sViewsWithIds.put(R.id.distance, 7);
  }
  // views
  public final TextView distance;
  public final RoundedImageView icon;
  public final LinearLayout layout;
  public final TextView msgCount;
  public final TextView name;
  public final TextView qianming;
  public final ImageView sex;
  public final RelativeLayout rootLayout;

  public ItemChatCommonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.distance = (TextView) bindings[7];
    this.icon = (RoundedImageView) bindings[1];
    this.layout = (LinearLayout) bindings[3];
    this.msgCount = (TextView) bindings[2];
    this.name = (TextView) bindings[4];
    this.qianming = (TextView) bindings[6];
    // The root is exposed publicly here as rootLayout, alongside the id-mapped views.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.sex = (ImageView) bindings[5];
    setRootTag(root);
    // Replaces the all-ones initial flags, already applied when super returned, with the single
    // bit 0x1L and schedules a rebind.
    invalidateAll();
  }

  public static ItemChatCommonBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // A null or different tag fails the equals check and throws a RuntimeException carrying the
    // tag.
    if (!"layout/item_chat_common_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemChatCommonBinding(bindingComponent, view);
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
        mDirtyFlags = 0x1L;
    }
    requestRebind();
}

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
