/*
 * Finds the dialog's title, text field, description, counter and OK button by id and assigns them
 * to its fields. It wires OK and cancel taps to the dialog's onClick through debouncing listeners.
 * unbind reverses both: it nulls the fields and detaches the listeners.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundTextView;

public class ThreadSetDialogFragment_ViewBinding implements Unbinder {
    private ThreadSetDialogFragment target;

    /**
     * Both views are kept only so unbind can remove their click listeners.
     */
    private View okView;
    private View cancelView;

    @UiThread
    public ThreadSetDialogFragment_ViewBinding(final ThreadSetDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvCounter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'mTvCounter'", TextView.class);
        // tv_ok is both a field and a click target, so it is looked up once as a plain View and
        // then cast to RoundTextView.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", RoundTextView.class);
        okView = view;
        // The debouncing listener drops a click that follows another too quickly, which keeps a
        // double tap from calling onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Cancel has no field; it is looked up only to attach its click handler.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadSetDialogFragment target = this.target;
        // A second unbind throws, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mEtUserName = null;
        target.mTvDesc = null;
        target.mTvCounter = null;
        target.tv_ok = null;

        // Removing the listeners keeps the views from calling into a dialog whose fields are
        // already null.
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
