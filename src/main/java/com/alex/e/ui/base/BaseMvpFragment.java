/*
 * Ties a presenter's lifetime to the fragment. The presenter is created in onCreate, receives
 * every activity result, and is released in onDestroy after the base class has finished its own
 * teardown.
 */
package com.alex.e.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alex.e.base.BaseFragment;
import com.alex.e.j.base.HostViewPresenter;

public abstract class BaseMvpFragment<T extends HostViewPresenter> extends BaseFragment {

    protected T presenter;


    protected abstract T createPresenter();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null presenter, if createPresenter returns one, quietly skips result forwarding.
        if (presenter != null) {
            presenter.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate, so the presenter already exists while the base class's
        // onCreate runs.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}
