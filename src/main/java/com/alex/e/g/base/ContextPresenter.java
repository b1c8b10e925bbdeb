package com.alex.e.g.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alex.e.j.base.HostView;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Helper presenter working for a HostView: context, navigation and lifecycle binding all go
 * through the view. release() drops the view.
 */
public abstract class ContextPresenter<T extends HostView> {
    /**
     * Public: helpers that share a presenter (upload listeners) report through its view.
     */
    public T view;

    public ContextPresenter(T view) {
        this.view = view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public Activity getActivity() {
        return view.getActivity();
    }

    /**
     * Binds a stream to the view's lifecycle.
     */
    public <R> LifecycleTransformer<R> bindLifecycle() {
        return view.bindLifecycle();
    }

    public void startActivity(Intent intent) {
        view.startActivity2(intent);
    }

    public void startActivityForResult2(Intent intent, int requestCode) {
        view.startActivityForResult3(intent, requestCode);
    }

    public void release() {
        view = null;
    }
}
