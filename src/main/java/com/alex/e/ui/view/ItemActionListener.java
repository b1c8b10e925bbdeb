package com.alex.e.ui.view;

import android.view.View;

import com.alex.e.ui.base.BaseView;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A member list with a menu header: header item taps and follow changes.
 */
public interface ItemActionListener extends BaseView {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * Following the member at position was switched.
     */
    void toggleAttent(int position);
}
