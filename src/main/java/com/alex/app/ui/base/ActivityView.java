/*
 * Adds to the fragment-host contract a context, result-returning activity launch, a refresh hook,
 * the top parent view and a login trigger.
 */
package com.alex.app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alex.e.ui.base.FragmentHost;

public interface ActivityView extends FragmentHost {
    Context getContext();

    void startActivityForResult(Intent intent, int requestCode);

    void refresh();

    View getTopParentView();

    void doLoginByActivity(boolean fromHost);
}
