/*
 * Fragment base that owns a presenter. It creates the presenter in onCreate, forwards activity
 * results to it and notifies it when the fragment is destroyed.
 */
package com.alex.app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alex.e.j.base.ViewHost;

public abstract class BaseFragment<T extends ViewHost> extends com.alex.e.base.BaseFragment {
    protected T presenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null checks here and in onDestroy cover a createPresenter that returns null.
        if (presenter != null) presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so presenter is already assigned while the superclass's
        // onCreate runs.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onDestroy();
    }

    protected abstract T createPresenter();
}
