/*
 * HostView callback that receives a praise target, an int type and a boolean flag.
 */
package com.alex.e.j.contract;

import com.alex.e.g.feature.PraisePresenter;
import com.alex.e.j.base.HostView;

public interface WeiboPraiseView extends HostView {
    void showPraiseState(PraisePresenter.PraiseTarget target, int type, boolean is);
}
