/*
 * IntervalTimer subclass that gives onFinish an empty default and adds cancelAndFinish, which
 * drops pending ticks and then calls onFinish at once.
 */
package com.alex.app.misc;

/**
 * 可撤消的计时器
 */
public abstract class CancellableCountDownTimer extends IntervalTimer {

    public CancellableCountDownTimer(long totalMillis, long intervalMillis) {
        super(totalMillis, intervalMillis);
    }

    /**
     * 取消计时并直接调用onFinish()
     */
    public void cancelAndFinish() {
        cancel();
        onFinish();
    }

    @Override
    public void onFinish() {

    }
}
