package com.alex.e.ui.view;

import com.alex.e.ui.page.UpdatePrivacyView;

public interface PrivacyChangeListener extends UpdatePrivacyView {
}
