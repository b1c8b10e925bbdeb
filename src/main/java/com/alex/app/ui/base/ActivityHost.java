/*
 * Contract for a screen host that launches activities, exposes its activity and fragment manager,
 * reports whether it is active, reloads data and toggles a progress indicator.
 */
package com.alex.app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

public interface ActivityHost {

    void startActivityForResult(Intent intent, int requestCode);

    void startActivity(Intent intent);

    FragmentManager getHostFragmentManager();

    boolean isActive();

    void loadData();

    Activity getHostActivity();

    void setProgressVisible(boolean visible);
}
