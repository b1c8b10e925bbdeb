package com.alex.e.ui.view;

import com.alex.e.ui.base.BaseView;

public interface LiveCommentCallback extends BaseView {
}
