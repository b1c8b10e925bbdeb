package com.alex.e.ui.view;

import android.view.View;

import com.alex.e.ui.base.BaseView;

/**
 * A topic list that takes its header from the presenter.
 */
public interface TopicListCallback extends BaseView {
    void onEmptyClick(View view);
}
