/*
 * Implements HostView by forwarding each call to the host view it is given, so subclasses launch
 * activities, bind Rx streams and reach the context through the presenter. onStart2, onResult and
 * onInit are empty hooks for subclasses. After release sets host to null, getActivity returns
 * null, but the other forwarding methods dereference host and would throw NullPointerException.
 */
package com.alex.e.j.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alex.e.ui.base.BaseView;
import com.trello.rxlifecycle2.LifecycleTransformer;

public abstract class HostViewPresenter<T extends BaseView> implements HostView {
    protected T host;
    public HostViewPresenter(T host) {
        this.host = host;
    }
    public void onStart2() {}
    public void onResult(int requestCode, int resultCode, Intent data) {}
    @Override
    public void startActivity2(Intent intent) {
        host.startActivity(intent);
    }

    @Override
    public void startActivityForResult3(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public void onInit(Bundle savedState) {

    }
    public void routeLogin(boolean mustLogin) {
        host.doLoginByActivity(mustLogin);
    }

    @Override
    public Activity getActivity() {
        return host!=null?host.getActivity():null;
    }

    /**
     * 释放
     *
     */
    public void release() {
        host = null;
    }

    @Override
    public <R> LifecycleTransformer<R> bindLifecycle() {
        return host.bindUntilDestroyView();
    }

    @Override
    public Context getContext() {
        return host.getContext();
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The host's child fragment manager is returned, so fragments added through it are nested
        // under the host.
        return host.getChildFragmentManager();
    }

    @Override
    public View getTopParentView() {
        return host.getTopParentView();
    }
}
