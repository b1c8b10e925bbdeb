/*
 * Lists what fragment-style code needs from its host: a parent fragment, a lifecycle transformer,
 * the activity, activity launching and a child fragment manager.
 */
package com.alex.e.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface FragmentHost {

    Fragment getParentFragment();

    <T> LifecycleTransformer<T> bindUntilDestroyView();

    Activity getActivity();

    void startActivity(Intent intent);

    FragmentManager getChildFragmentManager();
}
