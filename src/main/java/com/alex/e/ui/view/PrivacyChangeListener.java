package com.alex.e.ui.view;

import com.alex.e.ui.page.UpdatePrivacyView;

/**
 * The privacy settings screen.
 */
public interface PrivacyChangeListener extends UpdatePrivacyView {
}
