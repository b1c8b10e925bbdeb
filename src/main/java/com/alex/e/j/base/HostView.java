/*
 * Declares what a presenter offers in place of its host: launching activities, a lifecycle
 * transformer for Rx streams, the context, a fragment manager and the top view.
 */
package com.alex.e.j.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface HostView extends BaseHost {
    void startActivity2(Intent intent);

    void startActivityForResult3(Intent intent, int requestCode);

    <T> LifecycleTransformer<T> bindLifecycle();

    Context getContext();

    FragmentManager getFragmentManager();

    View getTopParentView();
}
