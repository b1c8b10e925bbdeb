/*
 * Minimal host contract: the activity, the child fragment manager, activity launch,
 * lifecycle-bound Rx teardown and the parent fragment.
 */
package com.alex.app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface FragmentHost {
    Activity getActivity();

    FragmentManager getChildFragmentManager();

    void startActivity(Intent intent);

    <T> LifecycleTransformer<T> bindUntilDestroyView();

    Fragment getParentFragment();
}
