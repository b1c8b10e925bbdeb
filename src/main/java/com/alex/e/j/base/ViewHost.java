package com.alex.e.j.base;

import android.content.Intent;

/**
 * Presenter side of a fragment: the fragment forwards its results and its destruction.
 */
public interface ViewHost {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
