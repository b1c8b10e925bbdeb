package com.alex.e.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the image pager and lets the user drag it up or down to leave: while dragging the callback
 * gets the progress (0 to 1 of the layout height), a release past a sixth of the height (or a
 * quick fling) dismisses, any other release slides the content back and restores.
 */
public class PullBackLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private PullBackAdapter callback;
    private boolean openDrag = true;

    /**
     * Callbacks of the pull; each is empty here, so a user overrides only what it needs.
     */
    public static class PullBackAdapter {
        public void onDrag(float progress) {
        }

        public void onDismiss() {
        }

        public void onRestore() {
        }
    }

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0F / 8.0F, new DragCallback());
    }

    public void setCallback(PullBackAdapter callback) {
        this.callback = callback;
    }

    /**
     * Off while an image is zoomed, so the drag does not fight the zoom.
     */
    public void setOpenDrag(boolean openDrag) {
        this.openDrag = openDrag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return openDrag && dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pointer index the helper no longer knows (multi-touch in the pager).
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!openDrag) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return openDrag;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (callback != null && getHeight() > 0) {
                callback.onDrag(Math.min(1.0F, Math.abs(top) / (float) getHeight()));
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            boolean fling = Math.abs(yvel) > dragHelper.getMinVelocity() * 8;
            if (Math.abs(top) > getHeight() / 6 || fling) {
                if (callback != null) callback.onDismiss();
            } else {
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
                if (callback != null) callback.onRestore();
            }
        }
    }
}
