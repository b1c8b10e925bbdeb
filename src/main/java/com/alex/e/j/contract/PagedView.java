/*
 * BaseView with one callback that receives the current page number.
 */
package com.alex.e.j.contract;

import com.alex.e.ui.base.BaseView;

public interface PagedView extends BaseView {

    void showPage(int page);
}
