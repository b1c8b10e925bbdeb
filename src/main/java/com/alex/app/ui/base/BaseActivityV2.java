/*
 * Lets an activity serve where a fragment-style host is expected. It returns itself as both
 * context and activity. Both fragment-manager queries answer with its single support fragment
 * manager, because an activity has no separate child manager.
 */
package com.alex.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alex.e.base.BaseActivity;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public abstract class BaseActivityV2 extends BaseActivity {

    @Override
    public <R> LifecycleTransformer<R> bindUntilDestroyView() {
        // An activity has no separate view-destroy stage, so streams composed with this
        // transformer end at the activity's DESTROY event.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public FragmentManager getSelfFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return getSupportFragmentManager();
    }

    public View getTopParentView() {
        return getRootView();
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void refresh() {
    }

}
