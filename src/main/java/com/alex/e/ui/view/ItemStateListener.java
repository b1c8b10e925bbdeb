package com.alex.e.ui.view;

import com.alex.e.bean.misc.Result;
import com.alex.e.ui.base.BaseView;

/**
 * A list of coming lives whose reminders can be set.
 */
public interface ItemStateListener extends BaseView {
    /**
     * The reminder of the item at position was set or cleared; result is the server's answer.
     */
    void toggleIsSet(Result result, int position);
}
