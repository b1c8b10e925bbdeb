/*
 * Connects ThreadSearchActivity's fields to views found by id in the source view, and sends clicks
 * on the clear, search and cancel views to its onViewClicked. The three clickable views are also
 * kept in fields so that unbind can detach their listeners and drop every reference. After unbind
 * the binding cannot be used again.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.flyco.roundview.RoundLinearLayout;

public class ThreadSearchActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private ThreadSearchActivity target;

    private View cleanEditView;
    private View searchView;
    private View cancelView;

    @UiThread
    public ThreadSearchActivity_ViewBinding(final ThreadSearchActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required, so if the layout lacks one of these ids, the lookup throws
        // with a message naming the field instead of leaving a null field.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_clean_edit, "field 'ivCleanEdit' and method 'onViewClicked'");
        target.ivCleanEdit = Utils.castView(view, R.id.iv_clean_edit, "field 'ivCleanEdit'", ImageView.class);
        cleanEditView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.layoutId = Utils.findRequiredViewAsType(source, R.id.layoutId, "field 'layoutId'", RoundLinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadSearchActivity target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.ivCleanEdit = null;
        target.layoutId = null;
        target.tvSearch = null;
        target.frameLayout = null;
        target.cancel = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call back into the activity.
        cleanEditView.setOnClickListener(null);
        cleanEditView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
