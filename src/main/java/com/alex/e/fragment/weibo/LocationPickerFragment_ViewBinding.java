/*
 * Binds the search field, list and button of LocationPickerFragment and clears them in unbind().
 * It implements Unbinder directly, so there is no parent binding to call.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.DisableEnterEditText;

public class LocationPickerFragment_ViewBinding implements Unbinder {
  private LocationPickerFragment target;

  @UiThread
  public LocationPickerFragment_ViewBinding(LocationPickerFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the layout lacks that id.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mEtSearch'", DisableEnterEditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'mListView'", ListView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.send, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationPickerFragment target = this.target;
    // Calling unbind a second time throws. After the first call, mEtSearch is null, and the
    // reverse-geocode callback checks for that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mListView = null;
    target.mButton = null;
  }
}
