package com.alex.e.ui.page;

import com.alex.e.ui.base.BaseView;

/**
 * A screen showing privacy settings, told when one was saved.
 */
public interface UpdatePrivacyView extends BaseView {
    void onPrivacyChanged(int type, String value);
}
