/*
 * Fills the forum info fragment's five view fields from its layout by resource id and nulls them
 * in unbind. No click listeners are set here; the fragment attaches its own in initViews. unbind
 * may run once, because it clears target first and a second call throws IllegalStateException.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.e.view.RadiusButton;

public class ForumInfoFragment_ViewBinding implements Unbinder {
  private ForumInfoFragment target;

  @UiThread
  public ForumInfoFragment_ViewBinding(ForumInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", SquareRoundImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'mCollect'", RadiusButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mName = null;
    target.mDesc = null;
    target.mGridView = null;
    target.mCollect = null;
  }
}
