/*
 * BaseView callback that receives one poll option bean for display.
 */
package com.alex.e.j.contract;

import com.alex.e.bean.bbs.Poll;
import com.alex.e.ui.base.BaseView;

public interface PollOptionView extends BaseView {
    void showOption(Poll.OptionsBean data);
}
