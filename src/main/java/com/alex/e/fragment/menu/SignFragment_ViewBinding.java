/*
 * Fills SignFragment's five view fields (sign description, sign button, day grid, conversion list
 * and currency label) from the inflated layout, and nulls them on unbind. The fields must be bound
 * before SignFragment's initViews or loadData touch them. unbind can run only once, since it
 * clears the stored target and throws if called again.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class SignFragment_ViewBinding implements Unbinder {
  private SignFragment target;

  @UiThread
  public SignFragment_ViewBinding(SignFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here at once rather than leaving a null field
    // for the fragment to trip over later.
    target.mTvSignDesc = Utils.findRequiredViewAsType(source, R.id.tv_sign_desc, "field 'mTvSignDesc'", TextView.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mGvDays = Utils.findRequiredViewAsType(source, R.id.gv_days, "field 'mGvDays'", GridView.class);
    target.mLvConvert = Utils.findRequiredViewAsType(source, R.id.lv_convert, "field 'mLvConvert'", ListView.class);
    target.tv_bi = Utils.findRequiredViewAsType(source, R.id.tv_bi, "field 'tv_bi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSignDesc = null;
    target.mTvSign = null;
    target.mGvDays = null;
    target.mLvConvert = null;
    target.tv_bi = null;
  }
}
