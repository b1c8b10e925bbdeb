/*
 * HostView callbacks for item selection by position, raw view clicks and a reset.
 */
package com.alex.e.j.contract;

import android.view.View;

import com.alex.e.j.base.HostView;

public interface ItemClickView extends HostView {
    void onItemSelected(int position);

    void onClick(View view);

    void onReset();
}
