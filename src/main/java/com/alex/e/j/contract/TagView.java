/*
 * BaseView with three callbacks that each receive one text for a tag.
 */
package com.alex.e.j.contract;

import com.alex.e.ui.base.BaseView;

public interface TagView extends BaseView {
    void showTagA(String text);

    void showTagB(String text);

    void showTagC(String text);
}
