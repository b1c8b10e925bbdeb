/*
 * BaseView callbacks that show text with a count, with a count and step, or alone.
 */
package com.alex.e.j.contract;

import com.alex.e.ui.base.BaseView;

public interface CountView extends BaseView {
    void showCount(String text, int count);

    void showCountRange(String text, int count, int step);

    void showCountText(String text);
}
