/*
 * Declares host-view callbacks for bind outcomes, error messages and typed success-or-failure
 * results.
 */
package com.alex.e.j.contract;

import com.alex.e.j.base.HostView;

public interface AuthView extends HostView {
    void showBindResult(boolean success, boolean isBind, String msg);

    void showError(String msg);

    void showResult(int type, boolean success, String msg);
}
