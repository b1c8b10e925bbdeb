package com.alex.e.ui.view;

import com.alex.e.ui.base.BaseView;

/**
 * A user search with a gender filter.
 */
public interface SearchKeywordListener extends BaseView {
    void setGender(String gender);
}
