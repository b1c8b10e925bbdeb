package com.alex.e.ui.view;

import com.alex.e.g.feature.PraisePresenter;
import com.alex.e.ui.base.BaseView;

/**
 * A timeline whose items can be liked.
 */
public interface OnLikeListener extends BaseView {
    void onLike(PraisePresenter.PraiseTarget target, int position, boolean isLiked);
}
