package com.alex.app.misc;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with notifications of intervals.
 */
public abstract class IntervalTimer {

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {#onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public IntervalTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        // The flag also stops a tick that is already running from scheduling the next one.
        cancelled = true;
        handler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final IntervalTimer start() {
        cancelled = false;
        paused = false;
        // A duration of zero or less calls onFinish synchronously inside start(), with no onTick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
            // The first message is sent at once, so onTick fires almost immediately with nearly
            // the full duration.
            handler.sendMessage(handler.obtainMessage(MSG));
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the countdown is finished.
     */
    public abstract void onFinish();

    /**
     * Pending messages stay queued; handleMessage drops them while paused.
     */
    public long pause() {
        remainingMillis = stopTimeMillis - SystemClock.elapsedRealtime();
        paused = true;
        return remainingMillis;
    }

    public long resume() {
        // When not paused, returns the last saved remaining time without rescheduling. Before any
        // pause this is 0.
        if (!paused) {
            return remainingMillis;
        }

        // Moves the stop time forward by however long the timer sat paused.
        stopTimeMillis = remainingMillis + SystemClock.elapsedRealtime();
        paused = false;
        handler.removeMessages(MSG);
        handler.sendMessage(handler.obtainMessage(MSG));
        return remainingMillis;
    }

    private static final int MSG = 1;
    // ---------------------------------------------- member vars -----------------------------------------------
    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeMillis;
    private long remainingMillis;
    private boolean cancelled = false;
    private boolean paused = false;
    // handles counting down
    private Handler handler = new Handler() {

        // The no-arg Handler binds to the constructing thread's Looper. That thread must have one,
        // and every callback runs on it.
        public void handleMessage(Message msg) {

            synchronized (IntervalTimer.this) {
                if (paused) {
                    return;
                }

                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // Less than one interval is left, so the timer waits it out and then finishes
                    // without another onTick.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to run
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval;

                    if (!cancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
