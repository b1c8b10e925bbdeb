/*
 * Binds the search view and the hint layout into AllTopicFragment after the parent binding has
 * bound its own views. unbind() clears them and then hands off to the parent.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.base.BaseListFragment_ViewBinding;

public class AllTopicFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private AllTopicFragment target;

  @UiThread
  public AllTopicFragment_ViewBinding(AllTopicFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    target.ll_hint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'll_hint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllTopicFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.ll_hint = null;

    // The parent's views are released after this class's fields are cleared.
    super.unbind();
  }
}
