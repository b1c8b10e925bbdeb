package com.alex.e.ui.page;

import com.alex.e.ui.base.BaseView;

public interface UpdatePrivacyView extends BaseView {
}
