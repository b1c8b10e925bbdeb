package com.alex.e.j.presenter;

import android.os.Bundle;
import android.widget.ListAdapter;

/**
 * Presenter of a publish screen with an image grid: it is created with the screen's bundle, supplies
 * the grid's adapter and hears which cell was tapped.
 */
public interface ListPresenter {
    void onCreateState(Bundle bundle);

    void onCreate();

    ListAdapter getAdapter();

    void onPageChanged(int position);
}
