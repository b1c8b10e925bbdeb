/*
 * Connects the layout's bmapView to BicycleFragment.mMapView and sets that field back to null on
 * unbind.
 */
package com.alex.e.fragment.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.baidu.mapapi.map.MapView;

public class BicycleFragment_ViewBinding implements Unbinder {
  private BicycleFragment target;

  @UiThread
  public BicycleFragment_ViewBinding(BicycleFragment target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BicycleFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}
