/*
 * Adapts an activity to the fragment-style host methods. Both the child and the self fragment
 * managers resolve to the support fragment manager, and getActivity and getContext return the
 * activity itself. Code written against a fragment host can therefore run inside an activity.
 */
package com.alex.e.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alex.e.base.BaseActivity;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public abstract class BaseActivityV2 extends BaseActivity {

    @Override
    public FragmentManager getChildFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroyView() {
        // Activities have no view-destroy event, so anything bound here stays subscribed until the
        // activity's DESTROY event.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public FragmentManager getSelfFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * No-op by default.
     */
    public void refresh(){

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public View getTopParentView(){
        return getRootView();
    }
}
