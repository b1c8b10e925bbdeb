/*
 * Shows queued toast windows one at a time on the main thread. A static handler on the main looper
 * owns the queue and the entry now showing. Message 1 enqueues a manager and starts the cycle if
 * nothing is showing, and message 2 removes a manager and moves on if it is the one showing.
 * Message 3 hides the current toast, polls the next one, shows it and schedules another 3 after
 * that toast's duration. ToastWindow adds the view through the WindowManager as a translucent
 * toast-type window and reports it to accessibility services.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Simplified toast that adds its view through the WindowManager,
 * showing queued toasts one at a time.
 */
public class ToastManager {
    int duration;
    ToastWindow currentToast;

    /**
     * Message handler to control Toast instance flow on UI thread
     */
    final static Handler handler = new Handler(Looper.getMainLooper()) {
        // The manager whose toast is on screen; null means idle, which is what lets message 1
        // start the cycle.
        ToastManager current;
        // Only handleMessage touches the queue, and it runs on the main looper, so all access
        // happens on one thread.
        Queue<ToastManager> queue = new LinkedList<ToastManager>();

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    queue.add((ToastManager) msg.obj);
                    if (current == null) {
                        sendEmptyMessage(3);
                    }
                    break;
                }

                // Removing a manager that is not queued does nothing. If it is the one showing,
                // the pending timeout 3 is dropped and an immediate 3 hides it and moves on.
                case 2: {
                    queue.remove(msg.obj);
                    if (current == msg.obj) {
                        removeMessages(3);
                        sendEmptyMessage(3);
                    }
                    break;
                }
                // Also serves as the timeout: duration 1 keeps a toast up for 3500 ms, and any
                // other value for 2000 ms. When the queue is empty, current becomes null and no
                // further 3 is scheduled.
                case 3: {
                    if (current != null) {
                        current.currentToast.hide();
                    }
                    current = queue.poll();
                    if (current != null) {
                        current.currentToast.show();
                        sendEmptyMessageDelayed(3,
                                (current.duration == 1 ? 3500 : 2000));
                    }
                }
            }
        }
    };

    /**
     * Cancels this toast
     */
    public void cancel() {
        // Posts a message instead of touching the queue, so cancel can be called from any thread.
        Message.obtain(handler, 2, this).sendToTarget();
    }

    private static class ToastWindow {
        WindowManager windowManager;
        View currentView;
        View view;
        int x;
        int y;
        int gravity;
        float horizontalMargin;
        float verticalMargin;
        /**
         * A wrap-content toast-type window that keeps the screen on and never takes focus or
         * touches.
         */
        private WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        private void sendAccessibilityEvent() {
            AccessibilityManager accessibilityManager = (AccessibilityManager) currentView
                    .getContext().getSystemService(
                            Context.ACCESSIBILITY_SERVICE);
            // An event is built only while accessibility is enabled;
            // dispatchPopulateAccessibilityEvent lets the view add its own text to it.
            if (accessibilityManager.isEnabled()) {
                AccessibilityEvent event = AccessibilityEvent
                        .obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
                event.setClassName(getClass().getName());
                event.setPackageName(currentView.getContext().getPackageName());

                currentView.dispatchPopulateAccessibilityEvent(event);

                accessibilityManager.sendAccessibilityEvent(event);
            }
        }

        public void show() {
            // Showing the view that is already up does nothing; a different view first removes the
            // previous one through hide.
            if (currentView != view) {
                hide();
                currentView = view;

                // The window manager is looked up from the application context, falling back to
                // the view's own context if that is null.
                Context context = currentView.getContext()
                        .getApplicationContext();
                if (context == null) {
                    context = currentView.getContext();
                }
                final String packageName = currentView.getContext()
                        .getPackageName();

                windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);

                // START/END gravity is resolved against the view's layout direction, and FILL
                // gravity gets weight 1 so the window stretches along that axis.
                final int absGravity = GravityCompat.getAbsoluteGravity(
                        gravity, ViewCompat.getLayoutDirection(currentView));
                params.gravity = absGravity;
                if ((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                    params.horizontalWeight = 1.0f;
                }
                if ((absGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                    params.verticalWeight = 1.0f;
                }
                params.x = x;
                params.y = y;
                params.verticalMargin = verticalMargin;
                params.horizontalMargin = horizontalMargin;
                params.packageName = packageName;

                // A view that still has a parent is removed first, since addView throws for a view
                // that is already attached.
                if (currentView.getParent() != null) {
                    windowManager.removeView(currentView);
                }

                // If addView throws, currentView still refers to the view, so a later show of that
                // same view does nothing.
                try {
                    windowManager.addView(currentView, params);
                    sendAccessibilityEvent();
                } catch (Exception e) {
                    // the toast is simply not shown
                }
            }
        }

        public void hide() {
            // Clearing currentView lets a later show add the same view again.
            if (currentView != null) {
                if (currentView.getParent() != null) windowManager.removeView(currentView);
                currentView = null;
            }
        }
    }
}
