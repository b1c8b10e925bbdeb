/*
 * Extends the fragment host contract with a context, a top-level view, refresh, launching for a
 * result and login through an activity.
 */
package com.alex.e.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public interface BaseView extends FragmentHost {

    Context getContext();

    View getTopParentView();


    void refresh();

    void startActivityForResult(Intent intent, int requestCode);

    void doLoginByActivity(boolean navigateBack);


}
