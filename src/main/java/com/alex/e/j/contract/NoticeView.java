/*
 * Adds no methods to BaseView; it exists as a named view type.
 */
package com.alex.e.j.contract;

import com.alex.e.ui.base.BaseView;

public interface NoticeView extends BaseView {
}
