/*
 * Binds the fragment's account ListView from the inflated layout and clears that field again on
 * unbind, which may run only once.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class AccountManagerFragment_ViewBinding implements Unbinder {
  private AccountManagerFragment target;

  @UiThread
  public AccountManagerFragment_ViewBinding(AccountManagerFragment target, View source) {
    this.target = target;

    target.mLvAccounts = Utils.findRequiredViewAsType(source, R.id.lv_accounts, "field 'mLvAccounts'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManagerFragment target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvAccounts = null;
  }
}
