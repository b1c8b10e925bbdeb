/*
 * Binds the title and body edit boxes and the send and cancel text views of a PersonalMsgFragment
 * from its inflated view, and clears them again on unbind. The constructor fills the fields;
 * unbind can succeed only once, because it nulls the stored target and a second call throws.
 */
package com.alex.e.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class PersonalMsgFragment_ViewBinding implements Unbinder {
  private PersonalMsgFragment target;

  @UiThread
  public PersonalMsgFragment_ViewBinding(PersonalMsgFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the call fail at once
    // instead of leaving the field null.
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_publish_title, "field 'mEtTitle'", EditText.class);
    target.mEtBody = Utils.findRequiredViewAsType(source, R.id.et_publish_body, "field 'mEtBody'", EditText.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTitle = null;
    target.mEtBody = null;
    target.mSend = null;
    target.mCancel = null;
  }
}
