/*
 * Turns AppBarLayout offset callbacks into three coarse states and reports only the transitions
 * between them. An offset of 0 means expanded, an absolute offset that reaches the total scroll
 * range means collapsed, and anything in between means idle. Subclasses get onStateChanged only
 * when the new state differs from the last one recorded.
 */
package com.alex.app.misc;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout的滑动状态监听器 检测AppBarLayout是否处于展开| 折叠 | 中间(滑动中)的状态
 */

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so a first callback in the middle of a scroll reports nothing, while a first
     * callback at offset 0 reports EXPANDED.
     */
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,// 展开
        COLLAPSED,// 折叠
        IDLE   // 中间(滑动中)
    }
}
