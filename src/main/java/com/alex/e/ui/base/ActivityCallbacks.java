/*
 * Declares what a host activity offers its content: launching activities with or without a request
 * code, toggling an action, fragment manager access, back handling, refresh, loading state and
 * login.
 */
package com.alex.e.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

public interface ActivityCallbacks {

    public void startActivity(Intent intent);

    public void startActivityForResult(Intent intent,int requestCode);

    public void setActionEnabled(boolean enabled);

    public FragmentManager getSupportFragmentManager();

    boolean onBackPressed2();

    Activity getActivity();

    void refresh();

    void hideLoading();

    boolean isReady();

    void requireLogin();

    void setLoading(boolean loading);
}
