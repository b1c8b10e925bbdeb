/*
 * Passes a click on to onDebouncedClick only when more than 1000 ms have passed since the last
 * accepted click. Clicks inside that window are dropped and do not extend it. The time comes from
 * the wall clock, so changing the system clock shifts the window.
 */
package com.alex.app.misc;

import android.view.View;

/**
 * 防止重复点击
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

    //时间间隔(毫秒)
    private static final long INTERVAL = 1000;

    //上次点击的时间
    private long lastClickTime = 0;


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        //与上次点击的时间对比
        if (currentTime - lastClickTime > INTERVAL) {
            lastClickTime = currentTime;
            //防抖点击回调
            onDebouncedClick(v);
        }

    }
    /**
     * 防抖点击回调
     */
    public abstract void onDebouncedClick(View v);
}
