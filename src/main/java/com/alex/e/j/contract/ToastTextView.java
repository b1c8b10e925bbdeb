/*
 * BaseView callback that receives text for a toast.
 */
package com.alex.e.j.contract;

import com.alex.e.ui.base.BaseView;

public interface ToastTextView extends BaseView {
    void showToast(String text);
}
