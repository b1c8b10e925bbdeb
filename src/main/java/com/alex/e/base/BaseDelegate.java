/*
 * Carries a page's view and presenter on behalf of a BaseFragment. The constructor reads the host
 * activity from the fragment, then builds the presenter and then the root view. The other methods
 * pass clicks, results, loading and start events to that presenter, or launch activities through
 * the fragment. fragmentMode decides which presenter entry points setShown and updateView call.
 * The fragment must already be attached when the delegate is built, because its activity is read
 * only once and kept.
 */
package com.alex.e.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alex.e.activity.user.LoginActivity;
import com.alex.e.j.base.BasePresenter;
import com.alex.e.ui.base.ActivityCallbacks;

public abstract class BaseDelegate<T extends BasePresenter> implements View.OnClickListener, ActivityCallbacks {
    private BaseFragment fragment;
    private Activity activity;
    protected T presenter;
    private View rootView;
    private boolean enabled;
    private boolean fragmentMode;

    /**
     * Order matters here: createPresenter runs before createView, so the view factory can use
     * presenter. Both run from this constructor, before any subclass field initialisers, so
     * neither may rely on subclass fields.
     */
    public BaseDelegate(BaseFragment fragment, boolean isFragmentMode) {
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
        this.setFragmentMode(isFragmentMode);
        this.presenter = createPresenter();
        this.rootView = createView(LayoutInflater.from(activity));
    }

    private void setFragmentMode(boolean fragmentMode) {
        this.fragmentMode = fragmentMode;
    }

    protected abstract T createPresenter();

    protected abstract View createView(LayoutInflater inflater);

    public abstract void onLoadData();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.routeActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleTransitionIntent(int resultCode, Intent data) {
        if (presenter != null) {
            presenter.routeResult(resultCode, data);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A negative request code makes the fragment start the activity without expecting a
        // result, so no onActivityResult follows for it.
        startActivityForResult(intent, -1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * setLoading, isReady and refreshIfReady use presenter without a null check, so they need
     * createPresenter to have returned a presenter.
     */
    @Override
    public void setLoading(boolean loading) {
        presenter.setActive(loading);
    }

    /** A page shows no loading indicator of its own. */
    @Override
    public void hideLoading() {
    }

    @Override
    public void setActionEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /** Back is not taken by a page. */
    @Override
    public boolean onBackPressed2() {
        return false;
    }

    @Override
    public void refresh() {
        refreshIfReady();
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return fragment.getChildFragmentManager();
    }


    /**
     * In fragment mode the change goes through routeLoading, and otherwise straight to
     * onLoadingChanged. updateView splits the same way between routeStart and init.
     */
    public void setShown(boolean shown) {
        if (presenter != null) {
            if (fragmentMode) {
                presenter.routeLoading(shown);
            } else {
                presenter.onLoadingChanged(shown);
            }
        }
    }

    public FragmentManager getParentManager() {
        return fragment.getFragmentManager();
    }

    @Override
    public boolean isReady() {
        return presenter.isActive();
    }

    public void updateView() {
        if (presenter != null) {
            if (fragmentMode) {
                presenter.routeStart();
            } else {
                presenter.init();
            }
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public View getRootView() {
        return rootView;
    }

    public void refreshIfReady() {
        if (presenter.isActive()) {
            presenter.init();
        }
    }

    @Override
    public void requireLogin() {
        // This goes through startActivity, so the login screen opens with request code -1 and no
        // result comes back here.
        startActivity(LoginActivity.newIntent(activity));
    }

    @Override
    public void onClick(View v) {
        if (presenter != null) {
            presenter.onClick(v);
        }
    }

}
