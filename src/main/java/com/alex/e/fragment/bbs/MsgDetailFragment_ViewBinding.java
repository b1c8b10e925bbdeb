/*
 * Binds a message-detail fragment's content input and send button on top of the base list binding,
 * then releases them on unbind. The constructor finds both required views in the source view. The
 * send button gets a debounced click listener that forwards to the fragment's onViewClicked.
 * Unbind may run only once, and afterwards the fragment's two fields are null.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.base.BaseListFragment_ViewBinding;
import com.alex.e.view.IgnoreSoftKeyboardEditText;

public class MsgDetailFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MsgDetailFragment target;

  private View sendView;

  @UiThread
  public MsgDetailFragment_ViewBinding(final MsgDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", IgnoreSoftKeyboardEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    // Keeps the send view so that unbind can still detach its listener after the fragment's field
    // has been nulled.
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MsgDetailFragment target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvSend = null;

    sendView.setOnClickListener(null);
    sendView = null;

    // Parent bindings are released last, after this class has cleared its own fields.
    super.unbind();
  }
}
