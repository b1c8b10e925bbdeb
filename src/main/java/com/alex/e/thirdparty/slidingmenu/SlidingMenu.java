package com.alex.e.thirdparty.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Side menu: a menu view lies behind the content view, and the content slides aside to show it.
 * Children, bottom to top: the background image, the menu (behind) frame, the content (above)
 * frame. The open fraction runs from 0 (content covers everything) to 1 (menu shown, with
 * behindOffset pixels of the content still visible at the far edge).
 */
public class SlidingMenu extends FrameLayout {

    /**
     * Menu on the left, content slides right.
     */
    public static final int LEFT = 0;
    /**
     * Menu on the right, content slides left.
     */
    public static final int RIGHT = 1;

    /**
     * A drag opens the menu only when it starts within the margin at the menu's edge.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    /**
     * A drag anywhere moves the menu.
     */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /**
     * Drags do not move the menu.
     */
    public static final int TOUCHMODE_NONE = 2;

    private static final int MARGIN_DP = 48;
    private static final int DURATION = 250;

    /**
     * Draws on the canvas of the behind or the above view before it is drawn, given how far the
     * menu is open (0 to 1).
     */
    public interface CanvasTransformer {
        void transform(Canvas canvas, float percentOpen);
    }

    /**
     * Told when the menu starts to open.
     */
    public interface OnOpenListener {
        void onOpen();
    }

    /**
     * Told when the menu has opened.
     */
    public interface OnOpenedListener {
        void onOpened();
    }

    /**
     * Told when the menu has closed.
     */
    public interface OnClosedListener {
        void onClosed();
    }

    private final ImageView backgroundView;
    private final FrameLayout behindFrame;
    private final FrameLayout aboveFrame;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private float behindScrollScale;
    private CanvasTransformer behindTransformer;
    private CanvasTransformer aboveTransformer;
    private OnOpenListener openListener;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    private float percentOpen;
    private boolean menuShowing;
    private ValueAnimator animator;

    private final Paint fadePaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private final int touchSlop;
    private final int margin;

    private boolean dragging;
    private float downX, downY;
    private float downPercent;
    private VelocityTracker velocityTracker;

    public SlidingMenu(Context context) {
        super(context);
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        behindFrame = new FrameLayout(context);
        aboveFrame = new FrameLayout(context);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behindFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        margin = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
        fadePaint.setColor(Color.BLACK);
        setWillNotDraw(false);
    }

    /**
     * Puts the content view into the above frame, replacing any earlier one.
     */
    public void setContent(View view) {
        aboveFrame.removeAllViews();
        aboveFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the menu view into the behind frame, replacing any earlier one.
     */
    public void setMenu(View view) {
        behindFrame.removeAllViews();
        behindFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The image drawn behind the menu, filling the whole view.
     */
    public ImageView getBackgroundImageView() {
        return backgroundView;
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        this.touchModeBehind = touchMode;
    }

    /**
     * Width of the content that stays visible when the menu is open.
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /**
     * How dark the menu is while covered: 0 never darkens, 1 is fully black when closed.
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
        invalidate();
    }

    /**
     * How far the menu moves along with the content: 0 keeps it still, 1 moves it the whole way.
     */
    public void setBehindScrollScale(float behindScrollScale) {
        this.behindScrollScale = behindScrollScale;
        applyOffsets();
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        this.behindTransformer = transformer;
        invalidate();
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        this.aboveTransformer = transformer;
        invalidate();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        this.openListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        this.closedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * Whether the menu is open, as isMenuShowing.
     */
    public boolean c() {
        return isMenuShowing();
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        slideTo(1f, animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        slideTo(0f, animate);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * Width the content moves by when the menu is fully open.
     */
    private int getMenuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void slideTo(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        // Opening is told once, as the menu leaves the closed position; a drag has told it already.
        if (target > 0 && percentOpen == 0 && openListener != null) {
            openListener.onOpen();
        }
        if (!animate || getWidth() == 0 || percentOpen == target) {
            setPercentOpen(target);
            settle(target);
            return;
        }
        animator = ValueAnimator.ofFloat(percentOpen, target);
        animator.setDuration((long) (DURATION * Math.abs(target - percentOpen)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercentOpen((Float) animation.getAnimatedValue());
            }
        });
        final float end = target;
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (!cancelled) {
                    settle(end);
                }
            }
        });
        animator.start();
    }

    /**
     * Records the state the menu came to rest in and tells the listeners when it changed.
     */
    private void settle(float target) {
        boolean open = target > 0;
        if (open == menuShowing) {
            return;
        }
        menuShowing = open;
        if (open && openedListener != null) {
            openedListener.onOpened();
        } else if (!open && closedListener != null) {
            closedListener.onClosed();
        }
    }

    private void setPercentOpen(float percent) {
        percentOpen = Math.max(0f, Math.min(1f, percent));
        applyOffsets();
    }

    private void applyOffsets() {
        int menuWidth = getMenuWidth();
        float sign = mode == LEFT ? 1 : -1;
        aboveFrame.setTranslationX(sign * percentOpen * menuWidth);
        behindFrame.setTranslationX(-sign * (1 - percentOpen) * menuWidth * behindScrollScale);
        // A shut menu is not drawn under the content.
        behindFrame.setVisibility(percentOpen > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int menuWidth = getMenuWidth();
        // The menu frame only spans the part the content uncovers.
        if (mode == LEFT) {
            behindFrame.layout(0, 0, menuWidth, bottom - top);
        } else {
            behindFrame.layout(right - left - menuWidth, 0, right - left, bottom - top);
        }
        applyOffsets();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int menuWidth = Math.max(0, getMeasuredWidth() - behindOffset);
        behindFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CanvasTransformer transformer = child == behindFrame ? behindTransformer : child == aboveFrame ? aboveTransformer : null;
        if (child == behindFrame && percentOpen == 0) {
            return false;
        }
        canvas.save();
        if (transformer != null) {
            transformer.transform(canvas, percentOpen);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == behindFrame && fadeDegree > 0) {
            fadePaint.setAlpha((int) (fadeDegree * (1 - percentOpen) * 255));
            canvas.drawRect(child.getLeft() + child.getTranslationX(), 0,
                    child.getRight() + child.getTranslationX(), getHeight(), fadePaint);
        }
        if (child == aboveFrame && shadowWidth > 0 && percentOpen > 0) {
            drawShadow(canvas, child);
        }
        canvas.restore();
        return result;
    }

    /**
     * A dark band along the content's edge that faces the menu.
     */
    private void drawShadow(Canvas canvas, View content) {
        float edge = mode == LEFT ? content.getLeft() + content.getTranslationX() : content.getRight() + content.getTranslationX();
        float outer = mode == LEFT ? edge - shadowWidth : edge + shadowWidth;
        shadowPaint.setShader(new LinearGradient(outer, 0, edge, 0, Color.TRANSPARENT, 0x66000000, Shader.TileMode.CLAMP));
        canvas.drawRect(Math.min(outer, edge), 0, Math.max(outer, edge), getHeight(), shadowPaint);
    }

    /**
     * Whether a touch at x may start a drag, given the touch mode that applies now.
     */
    private boolean canStartDrag(float x) {
        int width = getWidth();
        if (menuShowing) {
            if (touchModeBehind == TOUCHMODE_NONE) {
                return false;
            }
            if (touchModeBehind == TOUCHMODE_FULLSCREEN) {
                return true;
            }
            // Margin: only on the part of the content that is still visible.
            return isOnVisibleContent(x);
        }
        if (touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return mode == LEFT ? x <= margin : x >= width - margin;
    }

    private boolean isOnVisibleContent(float x) {
        int menuWidth = getMenuWidth();
        return mode == LEFT ? x >= menuWidth : x <= getWidth() - menuWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPercent = percentOpen;
                dragging = false;
                // While open, a touch on the uncovered content belongs to the menu: it closes it.
                return menuShowing && isOnVisibleContent(downX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(downX)) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!menuShowing && !canStartDrag(ev.getX())) {
                    return false;
                }
                downX = ev.getX();
                downY = ev.getY();
                downPercent = percentOpen;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && canStartDrag(downX)) {
                    dragging = true;
                }
                if (dragging && getMenuWidth() > 0) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    float sign = mode == LEFT ? 1 : -1;
                    float percent = downPercent + sign * dx / getMenuWidth();
                    if (percentOpen == 0 && percent > 0 && openListener != null) {
                        openListener.onOpen();
                    }
                    setPercentOpen(percent);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = (mode == LEFT ? 1 : -1) * velocityTracker.getXVelocity();
                    boolean open = Math.abs(velocity) > 1000 ? velocity > 0 : percentOpen > 0.5f;
                    slideTo(open ? 1f : 0f, true);
                } else if (menuShowing && isOnVisibleContent(ev.getX())) {
                    // A tap on the uncovered content closes the menu.
                    showContent();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slideTo(percentOpen > 0.5f ? 1f : 0f, true);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Forgets the listeners and transformers, which hold on to the activity.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
        }
        openListener = null;
        openedListener = null;
        closedListener = null;
        behindTransformer = null;
        aboveTransformer = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyOffsets();
    }
}
