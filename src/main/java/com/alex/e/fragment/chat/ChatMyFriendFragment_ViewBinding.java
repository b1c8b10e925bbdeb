/*
 * Finds the search field with id et_search in the source view and assigns it to the fragment's
 * mEtSearch, after the base list bindings are made. unbind clears that field, then lets the base
 * class clear its own.
 */
package com.alex.e.fragment.chat;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.base.BaseListFragment_ViewBinding;
import com.alex.e.view.DisableEnterEditText;

public class ChatMyFriendFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ChatMyFriendFragment target;

  @UiThread
  public ChatMyFriendFragment_ViewBinding(ChatMyFriendFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", DisableEnterEditText.class);
  }

  @Override
  public void unbind() {
    ChatMyFriendFragment target = this.target;
    // target is set to null below, so a second unbind throws instead of silently clearing the
    // bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;

    super.unbind();
  }
}
