package com.alex.e.ui.view;

import com.alex.e.ui.base.BaseView;

/**
 * Account screens (login, register, bind, password): the presenter reports each step's outcome.
 */
public interface LoginView extends BaseView {
    /**
     * what names the step (its meaning is the presenter's), success its outcome, msg the server's
     * text or the value the step produced.
     */
    void onResult(int what, boolean success, String msg);
}
