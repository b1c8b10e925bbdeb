package com.alex.e.ui.view;

import com.alex.e.ui.base.BaseView;

/**
 * A user's space.
 */
public interface PersonalCenterView extends BaseView {
    /**
     * The space was loaded.
     */
    void updateUserInfo();

    /**
     * Whether the viewer follows the user changed.
     */
    void updateFocusState();
}
