/*
 * BaseView with a single callback that receives hint text.
 */
package com.alex.e.j.contract;

import com.alex.e.ui.base.BaseView;

public interface HintView extends BaseView {
    void showHint(String str);
}
